/*
 * Dialog callback that opens favorites through the view model when invoked.
 */
package ru.ixvaza.cart

internal class ProductOpenFavoritesAction(
    private val model: CartViewModel,
) : () -> Unit {

    override fun invoke() = model.openFavorites()
}
