/*
 * Hands its cart items to BundleItem unchanged; its class alone marks the bundle kind.
 */
package ru.ixvaza.app.data.model.cart

class BoxBundle(
    items: List<CartItem>,
) : BundleItem(items)
