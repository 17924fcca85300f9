package ru.ixvaza.profile.orders.presentation.selectForRequestScreen

import androidx.lifecycle.viewModelScope
import ha0.OrderRepository
import j90.SelectForRequestAction
import j90.SelectForRequestState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel
import z30.ErrorMapper

class SelectForRequestViewModel(
    private val repository: OrderRepository,
    private val destinations: SelectForRequestScreenDestinations,
) : ComposeViewModel<SelectForRequestState, SelectForRequestAction>(
    initialState = SelectForRequestState(),
) {

    override fun onAction(action: SelectForRequestAction) {
        when (action) {
            SelectForRequestAction.Back -> navigateUp()
            is SelectForRequestAction.PurchasesSelected -> updatePurchases(action.purchases)
            is SelectForRequestAction.QuantityClicked -> openQuantityDialog(action.purchaseId)
            SelectForRequestAction.Retry -> retry()
            is SelectForRequestAction.QuantityChanged -> setQuantity(action.purchaseId, action.quantity)
        }
    }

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
        // A purchase with no chosen quantity opens the picker at 1.
        val quantity = stateValue.quantities[purchaseId]
        navigate(
            destinations.quantityPickerDestination(
                quantity = quantity ?: 1,
                purchaseId = purchaseId
            )
        )
    }

    private fun setQuantity(purchaseId: String, quantity: Int) {
        viewModelScope.launch {
            // This is the map held in the current state; it is written in place and then set again
            // through copy.
            val quantities = stateValue.quantities
            val quantityLimit = stateValue.order?.purchases?.find { it.id == purchaseId }?.quantity
            // The chosen quantity may not exceed the purchased quantity
            quantities[purchaseId] = quantity.coerceAtMost(quantityLimit ?: 0)
            reduce {
                it.copy(quantities = quantities)
            }
        }
    }

    fun retry() {
        viewModelScope.launch(exceptionHandler) {
            reduce { it.copy(isLoading = true, error = null) }
            val order = repository.getOrder(stateValue.orderId)
            // A null order changes no state after loading starts.
            order?.let { order ->
                reduce { it.copy(isLoading = false, error = null, order = order) }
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
            reduce { it.copy(isLoading = true) }
            // The order id and the three availability flags reach the state only once an order is
            // returned, so retry reads them from an earlier successful load.
            repository.getOrder(orderId)
                ?.let { order ->
                    reduce {
                        it.copy(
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
     * Any failure in a launch using this handler ends loading and shows the mapped error.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exceptionHandler ->
        val error = ErrorMapper.map(exceptionHandler)
        // The handler is not a suspending context, so the state update runs in a new coroutine.
        viewModelScope.launch {
            reduce { it.copy(isLoading = false, error = error) }
        }
    }
}
