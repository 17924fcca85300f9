/*
 * Backs a screen where the user picks purchases from one order, and their quantities, for a
 * request. setArgs must run first: it loads the order and stores the order id and the three
 * availability flags in state. retry and updatePurchases later read these values back from state.
 * onAction routes each UI action either to navigation or to a state change. Loading failures from
 * setArgs and retry go through exceptionHandler, which clears isLoading and puts the mapped error
 * in state.
 */
package ru.ixvaza.profile.orders.presentation.selectForRequestScreen

import androidx.lifecycle.viewModelScope
import orders.OrderRepository
import requests.SelectForRequestAction
import requests.SelectForRequestState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel
import errors.ErrorMapper

class SelectForRequestViewModel(
    private val repository: OrderRepository,
    private val destinations: SelectForRequestScreenDestinations,
) : ComposeViewModel<SelectForRequestState>(
    initialState = SelectForRequestState(),
) {

    fun onAction(action: SelectForRequestAction) {
        when (action) {
            SelectForRequestAction.Back -> navigateUp()
            is SelectForRequestAction.PurchasesSelected -> updatePurchases(action.purchases)
            is SelectForRequestAction.QuantityClicked -> openQuantityDialog(action.purchaseId)
            SelectForRequestAction.Retry -> retry()
            is SelectForRequestAction.QuantityChanged -> setQuantity(action.purchaseId, action.quantity)
        }
    }

    /**
     * The map is split into two parallel lists; keys and values of one map iterate in the same
     * order, so index i of purchasesIds matches index i of quantities.
     */
    private fun updatePurchases(purchases: Map<String, Int>) {
        navigate(
            destinations.selectForRequestDestination(
                orderId = stateValue.orderId,
                purchasesIds = purchases.keys.toList(),
                quantities = purchases.values.toList(),
                exchangeAvailable = stateValue.exchangeAvailable,
                refundAvailable = stateValue.refundAvailable,
                repairAvailable = stateValue.repairAvailable,
            )
        )
    }

    private fun openQuantityDialog(purchaseId: String) {
        // When this purchase has no stored choice, the picker opens at 1.
        val quantity = stateValue.selectedQuantities[purchaseId]
        navigate(
            destinations.quantityPicker(
                initial = quantity ?: 1,
                purchaseItemId = purchaseId
            )
        )
    }

    private fun setQuantity(purchaseId: String, quantity: Int) {
        viewModelScope.launch {
            // The choice is the state's snapshot map, written in place; the screen observes it.
            val quantities = stateValue.selectedQuantities
            // Null when no order is loaded or no purchase has this id; the limit then falls back
            // to 0, so the stored quantity becomes at most 0. Example: with 3 purchased and 5
            // chosen, 3 is stored.
            val quantityLimit = stateValue.order?.purchases?.find { it.id == purchaseId }?.quantity
            // The chosen quantity may not exceed the purchased quantity
            quantities[purchaseId] = quantity.coerceAtMost(quantityLimit ?: 0)
        }
    }

    /**
     * Reloads using the order id saved by setArgs; the error is cleared before the request so an
     * earlier error is not shown while loading.
     */
    fun retry() {
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true, error = null) }
            val order = repository.getUserOrder(stateValue.orderId)
            order?.let { order ->
                reduce { copy(isLoading = false, error = null, order = order) }
            }
        }
    }

    fun setArgs(
        orderId: String,
        exchangeAvailable: Boolean,
        refundAvailable: Boolean,
        repairAvailable: Boolean,
    ) {
        viewModelScope.launch(exceptionHandler) {
            // orderId and the three flags reach state only together with a non-null order, so
            // until then they keep their previous values.
            reduce { copy(isLoading = true) }
            repository.getUserOrder(orderId)
                ?.let { order ->
                    reduce {
                        copy(
                            isLoading = false, error = null, order = order,
                            exchangeAvailable = exchangeAvailable,
                            refundAvailable = refundAvailable,
                            repairAvailable = repairAvailable,
                            orderId = orderId,
                        )
                    }
                }
        }
    }

    /**
     * The lambda's exceptionHandler parameter is the thrown exception; the mapped error is written
     * to state in a new coroutine on viewModelScope.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exceptionHandler ->
        val error = ErrorMapper.map(exceptionHandler)
        viewModelScope.launch {
            reduce { copy(isLoading = false, error = error) }
        }
    }
}
