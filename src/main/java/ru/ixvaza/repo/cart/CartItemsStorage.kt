/*
 * Holds the current cart items and the items still being processed as two observable state flows.
 * Changes go through atomic update calls on private mutable flows, and observers see only
 * read-only views.
 */
package ru.ixvaza.repo.cart

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import ru.ixvaza.repo.cart.data.CartItem
import ru.ixvaza.repo.cart.data.CartItemInProgress

class CartItemsStorage {

    private val _cartItems = MutableStateFlow<List<CartItem>>(emptyList())
    val cartItemsFlow: StateFlow<List<CartItem>> = _cartItems.asStateFlow()

    private val _inProgressFlow = MutableStateFlow<List<CartItemInProgress>>(emptyList())
    val inProgressFlow: StateFlow<List<CartItemInProgress>> = _inProgressFlow.asStateFlow()

    fun removeAllInProgress(items: List<CartItemInProgress>) {
        // Subtracting a list removes every occurrence of each given item, whereas removeInProgress
        // removes only the first matching one.
        _inProgressFlow.update { it - items }
    }

    fun removeInProgress(item: CartItemInProgress) {
        _inProgressFlow.update { it - item }
    }

    fun clearItems() {
        // The two flows are cleared one after another, so an observer can briefly see empty items
        // while in-progress entries remain.
        _cartItems.update { emptyList() }
        _inProgressFlow.update { emptyList() }
    }

    fun replaceCartItems(items: List<CartItem>): List<CartItem> {
        return _cartItems.updateAndGet { items }
    }

    fun addAllInProgress(items: List<CartItemInProgress>) {
        // Appending keeps duplicates, so an item added twice needs two single removals.
        _inProgressFlow.update { it + items }
    }

    fun addInProgress(items: CartItemInProgress) {
        _inProgressFlow.update { it + items }
    }
}
