/*
 * Builds the payment result screen from the current value of the payment interactor's state flow,
 * which is read once when the view model is created. A finished event becomes a list of success
 * rows; a loading event or any other event becomes a list of error rows. The mapped state is
 * reported to metrics and then used to seed the store. Support rows show a snackbar through a
 * store side effect, and retry rows restart the payment. A back press sets the interactor to idle
 * and finishes the flow.
 */
package com.yandex.pay.presentation.features.paymentflow.result

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.core.mvi.components.createStoreForViewModel
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.sendSideEffect
import dj.ProductData
import dj.SummaryData
import dp.CardInputViewModelContract
import dr.PaymentInteractor
import store.StoreConfig
import fp.Router
import transactions.ProcessorEvent
import il.ContactEvent
import ii.NavArgs
import kotlinx.coroutines.launch
import bs.CardField
import ni.ViewModelSource
import restart.RestartPaymentHandler
import store.Store
import pr.FinishHandler
import rp.Metrica
import rr.PaymentResultSideEffect
import rr.PaymentResultState
import sr.ResultItem
import wi.BannerData
import resources.DimenRes
import yp.SessionId

/**
 * The superclass gets an empty success state, but the overridden store below is seeded with the
 * mapped state instead.
 */
internal class PaymentResultViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val paymentInteractor: PaymentInteractor,
    private val finishPaymentHandler: FinishHandler,
    private val restartPaymentHandler: RestartPaymentHandler,
    private val metrica: Metrica,
    private val sessionId: SessionId,
) : CardInputViewModelContract<PaymentResultState, PaymentResultSideEffect>(
    router = router,
    storeConfig = storeConfig,
    initialState = PaymentResultState.Success(listOf())
) {

    /**
     * This must stay above the init block and the store, because Kotlin runs property initializers
     * and init blocks in declaration order, and both of those read this value.
     */
    private val initialState = mapState(paymentInteractor.getStateFlow().value)

    init {
        trackScreen(initialState)
    }

    override val store: Store<PaymentResultState, PaymentResultSideEffect> = createStoreForViewModel(initialState = initialState, config = storeConfig)

    override fun onBackPressed() {
        // The idle reset runs in a coroutine, so the finish handler is called without waiting for
        // it to complete.
        viewModelScope.launch { paymentInteractor.emitIdle() }
        finishPaymentHandler.handle()
    }

    /**
     * Rows appear in fixed display order, and optional rows simply drop out; for example, a null
     * banner and a counter of 0 leave out the banner, the subtitle and the counter rows.
     */
    private fun buildSuccessItems(state: ProcessorEvent.FinishedEvent): List<ResultItem> {
        val paymentMethod = state.paymentMethod
        val currency: CurrencyCode = state.currency
        return buildList {
            add(createSummaryItem(state))
            add(ResultItem.SpaceItem(bottomSpace = DimenRes.resultBlockSpace))
            addAll(listOfNotNull(buildBannerItem(state.banner)))
            addAll(listOfNotNull(buildSubtitleItem(state.counter)))
            add(ResultItem.SpaceItem(topSpace = DimenRes.resultBlockSpace))
            add(ResultItem.HeaderItem(state.merchant.info.name))
            addAll(buildItemsForEach(currency, paymentMethod.items))
            addAll(listOfNotNull(buildTotalItem(currency, paymentMethod.summaries)))
            add(ResultItem.SpaceItem(topSpace = DimenRes.resultFooterSpace, bottomSpace = DimenRes.resultFooterSpace))
            add(ResultItem.TotalSummaryItem(state.currency, state.paymentMethod.amount))
            addAll(listOfNotNull(buildCounterItem(state.counter)))
        }
    }

    private fun createSummaryItem(state: ProcessorEvent.FinishedEvent): ResultItem.SummaryItem =
        ResultItem.SummaryItem(state.currency, state.paymentMethod.amount)

    private fun buildItemsForEach(
        currency: CurrencyCode,
        itemsSummary: List<ProductData>,
    ): Collection<ResultItem> {
        val res = ArrayList<ResultItem>()
        // Products missing either a label or an amount are skipped silently rather than shown with
        // a blank value.
        itemsSummary.forEach {
            val parsedLabel = it.label
            val parsedAmount = it.amount

            if (parsedLabel != null && parsedAmount != null) {
                res.add(
                    ResultItem.ProductItem(
                        name = parsedLabel,
                        currency = currency,
                        value = parsedAmount
                    ),
                )
            }
        }

        return res
    }

    /**
     * A null counter or a counter of 0 yields no row, so listOfNotNull drops it.
     */
    private fun buildCounterItem(counter: Int?) = if (counter != null && counter != 0) ResultItem.CounterItem(counter) else null

    private fun buildTotalItem(currency: CurrencyCode, items: List<SummaryData>?): ResultItem.AmountItem? {
        if (items == null) return null

        // Amounts are strings, and any that fail to parse count as zero; for example, "10.5",
        // "abc" and "2" sum to 12.5. An empty list still produces a row showing 0.0, while a null
        // list produces no row.
        val sum: Double = items.fold(0.0, { acc, summaryItem -> acc + (summaryItem.amount.toDoubleOrNull() ?: 0.0) })

        return ResultItem.AmountItem(title = CardField.totalAmount, currency = currency, value = sum)
    }

    private fun buildBannerItem(info: BannerData?) = if (info != null) ResultItem.BannerItem(info) else null

    private fun buildSubtitleItem(counter: Int?) = if (counter != null && counter != 0) ResultItem.SubtitleItem(counter) else null

    /**
     * Only a finished event counts as success; every other event, loading included, is shown as an
     * error.
     */
    private fun mapState(event: ProcessorEvent) = when (event) {
        is ProcessorEvent.FinishedEvent -> {
            PaymentResultState.Success(buildSuccessItems(event))
        }

        is ProcessorEvent.LoadingEvent -> {
            // A loading event supplies its own error, while other non-finished events fall back to
            // a generic error built from an empty Throwable.
            PaymentResultState.Error(buildErrorItems(event.error))
        }

        else -> PaymentResultState.Error(buildErrorItems(TransactionError.Other(Throwable())))
    }

    /**
     * Only errors that carry a reason code get the detailed layout; every other error gets the
     * generic layout.
     */
    private fun buildErrorItems(error: TransactionError): List<ResultItem> {
        return when (error) {
            is TransactionError.ErrorReasonCode -> buildReasonErrorItems(error)
            else -> buildOtherErrorItems()
        }
    }

    private fun buildReasonErrorItems(error: TransactionError.ErrorReasonCode): List<ResultItem> {
        return buildList {
            add(ResultItem.ErrorItem(error = error.reasonCode))
            add(ResultItem.SpaceItem(bottomSpace = DimenRes.errorSpace))
            // The support row calls back with a string resource id, and the snackbar icon stays at
            // its default of -1.
            add(ResultItem.SupportItem(sessionId = sessionId.value) { snackBarShow(it) })
            add(ResultItem.SpaceItem(bottomSpace = DimenRes.supportSpace))
            // The retry action is offered only when the error reports that it can be retried; the
            // generic layout never offers one.
            if (error.isRetryable) {
                add(ResultItem.ActionItem { restartPaymentHandler(NavArgs.DEFAULT) })
            }
        }
    }

    private fun buildOtherErrorItems(): List<ResultItem> {
        return buildList {
            add(ResultItem.ErrorItem(error = null))
            add(ResultItem.SpaceItem(bottomSpace = DimenRes.errorSpace))
            add(ResultItem.SupportItem(sessionId = sessionId.value) { snackBarShow(it) })
        }
    }

    /**
     * The snackbar is sent as a one-off side effect through the store, not as part of the screen
     * state.
     */
    private fun snackBarShow(@StringRes label: Int, icon: Int = -1) = intent {
        sendSideEffect(PaymentResultSideEffect.ShowSnackBar(text = label, icon = icon))
    }

    private fun trackScreen(state: PaymentResultState) = when (state) {
        is PaymentResultState.Success -> metrica.report(ContactEvent.Success.event)
        is PaymentResultState.Error -> metrica.report(ContactEvent.Error.event)
    }

    internal interface PaymentResultContract : ViewModelSource.DirectViewModelSource
}
