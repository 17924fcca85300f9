/*
 * Backs the 3DS confirmation page shown while a card is being bound. It holds a store that starts
 * idle with the confirmation title and message, and it watches the card binding interactor's state
 * from the moment it is constructed. A progress event carrying a challenge switches the status to
 * a completed state with the challenge's url and return url. Success, failure and error events
 * only report analytics. The fragment takes the store and the Confirm3DSActions from this class;
 * closing goes through cancel, which navigates back and reports a closed event.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.confirm3ds

import androidx.lifecycle.ViewModel
import com.yandex.pay.base.R
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.core.mvi.components.createStoreForViewModel
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import store.StoreConfig
import store.StoreHolder
import fp.Router
import il.ReturnVariant3dsClosed
import il.ReturnVariant3dsFailure
import il.ReturnVariant3dsShown
import il.ReturnVariant3dsSuccess
import ni.ViewModelSource
import rp.Metrica
import wi.AddStateEvent
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSActions
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSParams
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DSState
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsSideEffect
import com.yandex.pay.base.presentation.confirm3ds.Confirm3DsStatus
import com.yandex.pay.base.presentation.confirm3ds.WebViewFacadeProvider

internal class CardReturnVariant3DSViewModel(
    storeConfig: StoreConfig,
    private val cardBindingInteractor: CardBindingInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val metrica: Metrica,
    private val router: Router
) : ViewModel(), StoreHolder<Confirm3DSState, Confirm3DsSideEffect>,
    Confirm3DSActions {

    /**
     * The store is created once per view model, and the third Confirm3DSParams argument is passed
     * as null. Within this class, the status leaves IdleState only through the progress branch
     * below.
     */
    override val store = createStoreForViewModel<Confirm3DSState, Confirm3DsSideEffect>(
        initialState = Confirm3DSState(
            description = Confirm3DSParams(
                title = R.string.ypay_confirm_3ds_title,
                message = R.string.ypay_confirm_3ds_message,
                null,
            ),
            status = Confirm3DsStatus.IdleState
        ),
        config = storeConfig
    )

    /**
     * Observation begins during construction, and the shown event is reported once per view model
     * instance.
     */
    init {
        observeCardBindingInteractor()
        metrica.report(ReturnVariant3dsShown)
    }

    /**
     * The facade receives cancel as its return callback, so returning from the web view takes the
     * same path as closing the page: navigate back, then report closed.
     */
    override suspend fun createWebViewFacade() = webViewFacadeProvider.getWebViewFacade(onReturned = ::cancel)

    override fun cancel() {
        router.navigateBack()
        metrica.report(ReturnVariant3dsClosed)
    }

    private fun observeCardBindingInteractor() {
        intent {
            // Initial, added and loading events leave both the state and analytics untouched here.
            cardBindingInteractor.state.collect { event ->
                when (event) {
                    AddStateEvent.Initial -> Unit
                    is AddStateEvent.Added -> Unit
                    AddStateEvent.Loading -> Unit
                    is AddStateEvent.Success -> {
                        metrica.report(ReturnVariant3dsSuccess)
                    }

                    AddStateEvent.Failure, is AddStateEvent.Error -> {
                        metrica.report(ReturnVariant3dsFailure)
                    }

                    is AddStateEvent.Progress -> {
                        // The bank's page and the address it returns to become the completed
                        // status that the 3DS page is driven by.
                        val challenge = event.challenge ?: return@collect
                        // This is reached only when a challenge is present, because a missing one
                        // returns from this collect lambda alone and collection goes on. The
                        // payload is always null, and the copy keeps the description unchanged.
                        reduce {
                            state.copy(
                                status = Confirm3DsStatus.CompletedState(
                                    url = challenge.url,
                                    payload = null,
                                    returnUrl = challenge.returnUrl,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    interface ViewModelDependencies : ViewModelSource.DirectViewModelSource
}
