/*
 * Clears the cart loader through the view model's scoped state update.
 */
package ru.ixvaza.cart

suspend fun CartViewModel.clearQuantityError() {
    invokeWithinScope {
        it.copy(loader = null)
    }
}
