/*
 * Drives the cancel-order screen: it loads cancellation reasons, records the order id and chosen
 * reason, and on confirmation asks the repository to cancel that order. State is a
 * CancelOrderState held by the base class, and handleAction is the entry point for screen events.
 * Confirming reads orderId and chosenReason from state, so setOrderId and a ReasonSelected event
 * must come first.
 */
package ru.ixvaza.profile.orders.presentation.cancel

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import events.CancelOrderEvent
import mvi.CancelOrderState
import orders.OrderRepository
import ru.ixvaza.compose.base.ComposeViewModel

internal class CancelOrderViewModel(
    private val ordersRepository: OrderRepository,
    private val destinations: CancelOrderDestinations
) : ComposeViewModel<CancelOrderState>(CancelOrderState()) {

    fun handleAction(action: CancelOrderEvent) {
        when (action) {
            is CancelOrderEvent.ReasonSelected -> {
                chooseReason(action.reason)
            }

            is CancelOrderEvent.ConfirmCancel -> {
                confirmCancellation()
            }

            CancelOrderEvent.Back -> navigateUp()

            // The confirmation sheet's button opens the orders list anew, where the order shows as cancelled.
            CancelOrderEvent.Close -> navigate(destinations.ordersList())
        }
    }

    fun load() {
        viewModelScope.launch {
            // Unlike confirmCancellation, this launch has no custom exception handler.
            val reasons = ordersRepository.getCancelOrderReasons()
            reduce { stateValue.copy(reasons = reasons) }
        }
    }

    fun setOrderId(orderId: String) {
        launchReduce { stateValue.copy(orderId = orderId) }
    }

    private fun confirmCancellation() {
        // Any exception from the repository call goes to exceptionHandler, which ends the
        // coroutine without navigating.
        viewModelScope.launch(exceptionHandler) {
            val success = ordersRepository.confirmCancellation(
                orderId = stateValue.orderId,
                reason = stateValue.chosenReason
            )
            // On false nothing else happens: the screen stays open with state unchanged.
            if (success) {
                val destination = destinations.createDestination(stateValue.orderId)
                navigate(destination)
            }
        }
    }

    private fun chooseReason(reason: String) {
        launchReduce { stateValue.copy(chosenReason = reason) }
    }

    private val exceptionHandler = ErrorHandler(CoroutineExceptionHandler)

    /**
     * Passing the standard CoroutineExceptionHandler key is how launch finds this element as the
     * context's exception handler.
     */
    private class ErrorHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Cancellation errors are ignored.
        }
    }
}
