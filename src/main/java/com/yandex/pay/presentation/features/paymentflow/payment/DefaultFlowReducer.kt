/*
 * Builds the payment state from the merchant, bottom bar and cart values passed to the
 * constructor, and keeps every other field of the current state. When the store calls invoke with
 * a reducer scope, the result is a copy of the scope's state with new merchant info and a new cart
 * configuration. The bottom bar gets only the new legal flag and button state.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import android.graphics.drawable.Drawable
import com.yandex.pay.base.presentation.features.payment.BottomBarState.PayButtonState
import com.yandex.pay.base.presentation.features.payment.SummaryState
import checkout.Cart
import checkout.CartConfig
import checkout.DefaultCardUseCase
import checkout.MerchantInfo
import checkout.OrderInfo
import paymentstate.PaymentState
import store.ReducerScope

internal class DefaultFlowReducer(
    private val merchantName: String,
    private val logo: Drawable,
    private val showLegal: Boolean,
    private val buttonState: PayButtonState,
    private val orderInfo: OrderInfo,
    private val useCase: DefaultCardUseCase,
    private val summary: SummaryState,
    private val cart: Cart
) : (ReducerScope<PaymentState>) -> PaymentState {
    /**
     * Only showLegal and buttonState change on the existing bottom bar, so fields such as
     * hasConnections carry over unchanged.
     */
    override fun invoke(scope: ReducerScope<PaymentState>) = scope.state.copy(
        merchantInfo = MerchantInfo(
            merchantName = merchantName,
            logo = logo
        ),
        bottomBar = scope.state.bottomBar.copy(
            showLegal = showLegal,
            buttonState = buttonState
        ),
        cartConfig = CartConfig.Params(
            orderInfo = orderInfo,
            defaultCardUseCase = useCase,
            summaryState = summary,
            cart = cart
        )
    )
}
