/*
 * Keeps the payment choices for one order and reacts to actions from the sheet. load stores the
 * order id and the repository's possible payments in state and clears the loading flag. A click on
 * an unselected payment writes it to the repository for the stored order id and then emits
 * PaymentChanged. A click on the already selected payment, or Close, only navigates up. The update
 * reads orderId from state, so load must run first.
 */
package ru.ixvaza.profile.orders.presentation.detail.payment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.profile.orders.presentation.detail.payment.mvi.OrderPaymentAction
import ru.ixvaza.profile.orders.presentation.detail.payment.mvi.OrderPaymentEffect
import ru.ixvaza.profile.orders.presentation.detail.payment.mvi.OrderPaymentUiState
import ru.ixvaza.type.PaymentEnum
import orders.OrderRepository

class OrderPaymentViewModel(
    private val ordersRepository: OrderRepository
) : ComposeViewModel<OrderPaymentUiState>(initialState = OrderPaymentUiState()) {

    fun handleAction(action: OrderPaymentAction) {
        when (action) {
            is OrderPaymentAction.ChoosePaymentClick -> handleChoosePaymentClick(
                paymentEnum = action.payment,
                isSelected = action.isSelected
            )
            OrderPaymentAction.Close -> navigateUp()
        }
    }

    fun load(orderId: String) {
        launchReduce {
            // The repository call is an argument to copy, so the new state is built only after the
            // payments are fetched.
            stateValue.copy(
                isLoading = false,
                orderId = orderId,
                payments = ordersRepository.getPossiblePayments(orderId)
            )
        }
    }

    private fun handleChoosePaymentClick(paymentEnum: PaymentEnum, isSelected: Boolean) {
        // Picking the payment that is already selected changes nothing, so the sheet closes
        // without a repository call.
        if (isSelected) {
            navigateUp()
        } else {
            viewModelScope.launch {
                ordersRepository.updateOrderPayment(
                    orderId = stateValue.orderId,
                    paymentType = paymentEnum,
                    paymentId = null
                )
                // Sent only after updateOrderPayment returns, so if the update throws, no effect
                // is sent.
                mutableEffects.trySend(OrderPaymentEffect.PaymentChanged)
            }
        }
    }
}
