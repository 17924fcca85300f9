/*
 * Abstract base whose subclasses carry a list of cart items.
 */
package ru.ixvaza.app.data.model.cart

abstract class BundleItem(
    val listItems: List<CartItem>,
)
