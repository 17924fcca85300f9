/*
 * Consumes bundled load results and pushes the payment screen's state into the store. On success
 * it builds the summary, plus points, cashback, payment method and pay button states from the
 * loaded data and the view model's use cases, then hands them all to updateState in one call. A
 * failed load goes to showError, and any other result is ignored.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import com.yandex.pay.base.core.models.experiments.PaymentScreenExperiment
import com.yandex.pay.base.presentation.features.payment.SummaryState
import cj.LoadResult
import store.StoreScope
import kotlinx.coroutines.flow.FlowCollector
import qn.PaymentMethodState
import qr.PaymentState
import xi.PlusPointsMapper

class RequiredDataCollector(
    private val model: PaymentViewModel,
    private val store: StoreScope<PaymentState>,
    private val experiment: PaymentScreenExperiment,
) : FlowCollector<RequiredData> {

    override suspend fun emit(value: RequiredData) {
        when (val result = value.loadResult) {
            is LoadResult.Success -> {
                val content = result.data.content

                // The icon shows only when the order sum string is non-empty, and the stub flag is
                // true when the cart holds items.
                val summaryState = SummaryState(
                    merchantName = result.data.info.merchantName,
                    totalSum = content.cart.orderSum,
                    currency = content.currencyCode,
                    showIcon = content.cart.orderSum.isNotEmpty(),
                    showEmptyItemsPlatStub = content.cart.items.isNotEmpty(),
                )


                // The mapper gets one factory per outcome: Hidden, Unavailable, or Value carrying
                // a points count.
                val pointsState = PlusPointsMapper.map(
                    data = result.data.points,
                    nullState = PlusPointsHidden,
                    unavailableState = PlusPointsUnavailable,
                    valueState = PlusPointsValue,
                )

                val isPlusPointsEnabledFixme =
                    model.plusPointsUseCase.execute(Unit)

                val cashbackEnabled =
                    model.bonusUseCase.execute(Unit)
                // Cashback state needs both the config and the bonus use case's flag, and it must
                // exist before the pay button is built.
                val cashbackState = model.createBonusState(value.config, cashbackEnabled)

                // A null payment method becomes None, so the later builders always get a concrete
                // state.
                val paymentMethodState = result.data.paymentMethod.let {
                    if (it == null) PaymentMethodState.None else PaymentMethodState.Selected(it)
                }

                // Built last because it needs the order sum and the payment method and cashback
                // states computed above.
                val payButtonState = model.createPayButtonState(
                    orderSum = content.cart.orderSum,
                    paymentMethodState = paymentMethodState,
                    cashbackState = cashbackState,
                )

                model.updateState(
                    store = store,
                    screenExperiment = experiment,
                    userName = value.userName,
                    userAvatar = value.avatar,
                    plusPointsEnabled = isPlusPointsEnabledFixme,
                    payButtonState = payButtonState,
                    summaryState = summaryState,
                    paymentMethodState = paymentMethodState,
                    pointsState = pointsState,
                    cashbackState = cashbackState,
                    cashbackEnabled = cashbackEnabled,
                )
            }

            is LoadResult.Error -> model.showError(result.error)
            else -> Unit
        }
    }
}
