/*
 * When invoked with no arguments, sends the model's compare destination as navigation.
 */
package ru.ixvaza.favorites

class AddToCompareAction(private val model: FavoritesViewModel) : () -> Unit {

    override fun invoke() {
        model.sendNavigation(model.destinations.compare())
    }
}
