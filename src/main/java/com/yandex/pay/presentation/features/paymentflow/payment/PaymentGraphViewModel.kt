/*
 * Runs the payment flow for a container screen. When started, it sets the legal flag to true, then
 * collects payment processor events and turns them into navigation. A 3-D Secure request opens the
 * 3DS screen, and a finished event opens the transaction result screen. A loading event with a
 * network connection error restarts the payment at NavArgs.rsVariant and sets the interactor back
 * to idle; any other loading error opens the result screen.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.pay.base.core.models.transaction.TransactionError
import directions.Payment3dDirections
import directions.TransactionResultDirections
import dr.PaymentInteractor
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import legal.SetLegalFlagUseCase
import ii.NavArgs
import transactions.ProcessorEvent
import restart.RestartPaymentHandler
import fp.Router
import screen.PaymentRouter
import ni.ViewModelSource

/**
 * Payment container view model.
 */
internal class PaymentGraphViewModel(
    private val router: Router,
    private val paymentInteractor: PaymentInteractor,
    private val restartPaymentHandler: RestartPaymentHandler,
    private val setLegalFlagUseCase: SetLegalFlagUseCase
) : ViewModel(), PaymentRouter {

    interface Dependencies : ViewModelSource.DirectViewModelSource

    override fun onStart() {
        startPayment()
    }

    private fun startPayment() {
        // Collection runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            setLegalFlagUseCase(true)

            // distinctUntilChanged drops an event equal to the one just before it, so a repeated
            // event does not navigate twice in a row.
            paymentInteractor.processPayment().distinctUntilChanged()
                .collect { event ->
                    when (event) {
                        is ProcessorEvent.CancelledEvent -> {}
                        is ProcessorEvent.StartedEvent -> Unit
                        is ProcessorEvent.FailedEvent -> Unit
                        is ProcessorEvent.IdleEvent -> Unit
                        is ProcessorEvent.Confirm3DSRequest -> router.navigate(Payment3dDirections.actionToPayment3dFragment())
                        is ProcessorEvent.LoadingEvent -> handleLoading(transactionError = event.error)
                        is ProcessorEvent.FinishedEvent -> router.navigate(TransactionResultDirections.actionToTransactionResultFragment())
                    }
                }
        }
    }

    private suspend fun handleLoading(transactionError: TransactionError) {
        if (transactionError is TransactionError.ErrorNetworkConnection) {
            restartPaymentHandler(startDestination = NavArgs.rsVariant)
            paymentInteractor.emitIdle()
        } else {
            router.navigate(TransactionResultDirections.actionToTransactionResultFragment())
        }
    }
}
