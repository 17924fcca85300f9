/*
 * Declares the payment sheet's state, its actions and its single effect. A new state starts
 * loading, with an empty orderId and no payments.
 */
package ru.ixvaza.profile.orders.presentation.detail.payment.mvi

import ru.ixvaza.repo.orders.model.UserOrderPossiblePayments
import ru.ixvaza.type.PaymentEnum

/** The payment sheet's state: the order and the payment methods it may be paid by. */
data class OrderPaymentUiState(
    val isLoading: Boolean = true,
    val orderId: String = "",
    val payments: UserOrderPossiblePayments? = null,
)

/**
 * The actions the sheet's screen sends.
 */
sealed class OrderPaymentAction {
    /** A method was tapped; [isSelected]: it is the order's method already. */
    data class ChoosePaymentClick(val payment: PaymentEnum, val isSelected: Boolean) : OrderPaymentAction()
    /**
     * Close carries no data.
     */
    object Close : OrderPaymentAction()
}

/**
 * One-off events for the sheet's host.
 */
sealed class OrderPaymentEffect {
    /** The order's payment method was changed at the server. */
    object PaymentChanged : OrderPaymentEffect()
}
