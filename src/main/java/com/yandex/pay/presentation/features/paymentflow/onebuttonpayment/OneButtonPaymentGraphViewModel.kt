/*
 * Starts a payment when checkout is clicked and turns the processor's event stream into
 * navigation. A 3DS request opens the confirmation screen, loading and finished events open the
 * summary, and all other events are ignored.
 */
package com.yandex.pay.presentation.features.paymentflow.onebuttonpayment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import checkout.PaymentRouter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import legal.SetLegalFlagUseCase
import navparams.OneButtonPaymentGraphNavParams
import navparams.OneButtonPaymentSummaryNavParams
import dr.PaymentInteractor
import transactions.ProcessorEvent
import fp.Router
import ni.ViewModelSource

internal class OneButtonPaymentGraphViewModel(
    private val router: Router,
    private val paymentInteractor: PaymentInteractor,
    private val setLegalFlagUseCase: SetLegalFlagUseCase,
) : ViewModel(), PaymentRouter {

    /**
     * Holds the coroutine for the latest checkout so that a repeated click can cancel it. It is
     * null until the first click.
     */
    private var checkoutJob: Job? = null

    override fun onCheckoutClick() {
        // Cancelling first means only the newest click's event stream can trigger navigation.
        checkoutJob?.cancel()
        checkoutJob = viewModelScope.launch {
            // The legal flag is set to true inside the same coroutine, before processPayment is
            // called.
            setLegalFlagUseCase(true)
            // distinctUntilChanged drops an event equal to the one just before it, so two equal
            // loading events in a row navigate to the summary only once.
            paymentInteractor.processPayment().distinctUntilChanged().collect { handleState(it) }
        }
    }

    private fun handleState(state: ProcessorEvent) {
        when (state) {
            is ProcessorEvent.StartedEvent -> {
                /* no-op */
            }

            is ProcessorEvent.FailedEvent -> {
                /* no-op */
            }

            is ProcessorEvent.IdleEvent -> {
                /* no-op */
            }

            is ProcessorEvent.CancelledEvent -> {
                /* no-op */
            }

            is ProcessorEvent.Confirm3DSRequest -> {
                router.navigate(OneButtonPaymentGraphNavParams.confirm3DS())
            }

            is ProcessorEvent.LoadingEvent -> {
                router.navigate(OneButtonPaymentSummaryNavParams.summary())
            }

            is ProcessorEvent.FinishedEvent -> {
                router.navigate(OneButtonPaymentSummaryNavParams.summary())
            }
        }
    }

    interface Factory : ViewModelSource.DirectViewModelSource
}
