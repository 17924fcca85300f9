/*
 * Forwards the cart items to BundleItem as given; the type itself is the distinction.
 */
package ru.ixvaza.app.data.model.cart

class GiftBundle(
    items: List<CartItem>,
) : BundleItem(items)
