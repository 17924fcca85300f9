/*
 * Passes its item list straight to BundleItem; only the subclass type sets it apart.
 */
package ru.ixvaza.app.data.model.cart

class DiscountBundle(
    items: List<CartItem>,
) : BundleItem(items)
