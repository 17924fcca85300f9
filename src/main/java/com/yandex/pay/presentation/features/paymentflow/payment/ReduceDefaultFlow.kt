/*
 * Holds two reducers of the payment screen's state, each taking the current state from a
 * ReducerScope and returning a new one. ReduceDefaultFlow fills the full content and the pay
 * button from data loaded for the screen. ReduceNetworkConnectionState hands the state to the
 * connected or disconnected reducer and leaves it unchanged when the connection only changed.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import android.graphics.drawable.Drawable
import com.yandex.pay.base.presentation.features.payment.BottomBarState.PayButtonState
import com.yandex.pay.base.presentation.features.payment.SummaryState
import paymentstate.PaymentContent
import paymentstate.ContactState
import paymentstate.InstrumentState
import paymentstate.PaymentState
import paymentstate.PlusPointsState
import qn.BillingContactState
import qn.CardState
import store.ReducerScope
import wi.CardItem

/**
 * The payment screen with its data: the order's summary, the card (none when it cannot pay), Plus
 * points for a member of the loyalty programme, the billing contact row and the pay button.
 */
internal class ReduceDefaultFlow(
    private val summaryState: SummaryState,
    private val payButtonState: PayButtonState,
    private val cardState: CardState,
    private val billingContactState: BillingContactState,
    private val defaultCard: CardItem?,
    private val maskedCardNumber: String,
    private val artDrawable: Drawable?,
    private val hasPlusPayLoyalty: Boolean,
) : (ReducerScope<PaymentState>) -> PaymentState {
    /**
     * A copy, so every field except the bottom bar's button and the cart keeps its current value.
     */
    override fun invoke(scope: ReducerScope<PaymentState>): PaymentState = scope.state.copy(
        bottomBar = scope.state.bottomBar.copy(buttonState = payButtonState),
        cart = PaymentContent.Full(
            summary = summaryState,
            card = if (defaultCard != null && cardState is CardState.Available) {
                InstrumentState.Present(defaultCard, maskedCardNumber)
            } else {
                InstrumentState.Absent
            },
            plusPoints = if (hasPlusPayLoyalty) PlusPointsState.Loading else PlusPointsState.None,
            // A contact that is not required gets no row.
            contact = when (billingContactState) {
                BillingContactState.NotRequired -> ContactState.Loading
                BillingContactState.Required -> ContactState.Absent
                is BillingContactState.Selected -> ContactState.Present(billingContactState.billingContact)
            },
        ),
    )
}

/** The pay button follows the device's connection: disabled while it is lost. */
internal class ReduceNetworkConnectionState(
    private val connectionState: network.NetworkConnection.State,
) : (ReducerScope<PaymentState>) -> PaymentState {
    /**
     * The when is an expression with no else, so a new connection state must be handled here
     * before this compiles.
     */
    override fun invoke(scope: ReducerScope<PaymentState>): PaymentState = when (connectionState) {
        network.NetworkConnection.State.Connected -> ConnectedReducer(scope)
        network.NetworkConnection.State.Disconnected -> DisconnectedReducer(scope)
        // The pay button keeps whatever state it had.
        network.NetworkConnection.State.Changed -> scope.state
    }
}
