/*
 * View model with no UI state (Unit) that is scoped to the activity. On construction it starts
 * metrics, the form id and bolt type holders, and a card update. When cleared it stops the holders
 * and the logger. The rest are thin delegates for auth, navigation binding, finishing and
 * configuration.
 */
package com.yandex.pay.presentation.main

import android.content.res.Configuration
import androidx.lifecycle.SavedStateHandle
import com.yandex.pay.base.core.usecases.cards.UpdateCardsInitiator
import com.yandex.pay.core.mvi.components.intent
import dp.CardInputViewModelContract
import store.StoreConfig
import fp.Navigator
import fp.NavigatorHolder
import fp.Router
import il.ContactEvent
import ii.NavArgs
import lp.AuthFacade
import mq.FormIdHolder
import ni.ViewModelSource
import pr.FinishHandler
import rp.Metrica
import rq.BoltTypeHolder
import ui.PerformanceMetricsLogger

internal class YPayActivityViewModel(
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle,
    private val payFlow: PayFlow,
    private val boltTypeHolder: BoltTypeHolder,
    private val formIdHolder: FormIdHolder,
    private val metrica: Metrica,
    perfomanceMetricsLogger: PerformanceMetricsLogger,
    router: Router,
    private val navigatorHolder: NavigatorHolder,
    private val authFacade: AuthFacade,
    private val updateCardsInitiator: UpdateCardsInitiator,
    private val finishPaymentHandler: FinishHandler,
) : CardInputViewModelContract<Unit, Nothing>(
    initialState = Unit,
    storeConfig = storeConfig,
    router = router
) {

    private val performanceMetricsLogger: PerformanceMetricsLogger = perfomanceMetricsLogger

    /**
     * The performance logger is started before initialize, so anything logged while the holders
     * start is already measured.
     */
    init {
        performanceMetricsLogger.start()
        initialize()
    }

    private fun initialize() {
        formIdHolder.start()
        // The holder is started with the pay flow injected into this view model.
        boltTypeHolder.start(payFlow)
        metrica.logEvent(ContactEvent.Started.event)

        // The card update is requested once per view model lifetime, not once per activity
        // recreation.
        updateCardsInitiator.triggerUpdate()
    }

    /**
     * Undoes what init started and logs Stopped, the pair of the Started event.
     */
    override fun onCleared() {
        super.onCleared()
        formIdHolder.stop()
        boltTypeHolder.stop()
        performanceMetricsLogger.stop()
        metrica.logEvent(ContactEvent.Stopped.event)
    }

    fun isAuthorized() = authFacade.isAuthorized()

    /**
     * An exhaustive when over the enum, so adding a PayFlow value fails to compile until it gets a
     * destination.
     */
    fun getPayFlowType() = when (payFlow) {
        PayFlow.WEB -> NavArgs.WEB_DESTINATION
        PayFlow.NATIVE -> NavArgs.NATIVE_DESTINATION
    }

    fun finishPayment() = finishPaymentHandler.handle()

    fun unbindNavigator() = navigatorHolder.unbind()

    fun bindNavigator(navigator: Navigator) = navigatorHolder.bind(navigator)

    interface Dependencies : ViewModelSource.HandleViewModelSource

    /**
     * The configuration update runs inside an intent of the store instead of directly on the
     * caller.
     */
    fun updateConfiguration(newConfig: Configuration) = intent {
        performanceMetricsLogger.updateConfiguration(newConfig)
    }
}
