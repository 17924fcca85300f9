/*
 * Exposes the pay button mapping as an object method.
 */
package mapper

import mapping.paymentMethodToButtonState
import ru.ixvaza.profile.orders.presentation.detail.compose.payment.ButtonState
import ru.ixvaza.repo.orders.model.UserOrderPayment

/** The order payments block's pay button for a payment method (mapping.paymentMethodToButtonState). */
object PaymentButtonStateFactory {
    /**
     * Delegates wholly to paymentMethodToButtonState, so a null payment also gives
     * ButtonState.None.
     */
    fun create(payment: UserOrderPayment?): ButtonState = paymentMethodToButtonState(payment)
}
