/*
 * Drives the card-input screen of a payment flow on top of the shared add-card view model, with
 * CardInputState as its state. At construction it reads the JSON summary from saved state, decodes
 * it into a SummaryState and starts collecting user details. Each set of details becomes a Summary
 * input part that holds the summary, a legal-info flag and the avatar. The base class's add-card
 * UI state is copied into CardInputState, and going forward replaces the current destination with
 * the worker destination.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.common

import androidx.lifecycle.SavedStateHandle
import bl.PopupNfcHintCache
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.base.core.usecases.cards.GetCardsUseCase
import com.yandex.pay.base.core.usecases.nfc.IsNfcSupportedAndRequiredUseCase
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base.BaseAddCardViewModel
import com.yandex.pay.base.presentation.features.payment.SummaryState
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import eo.WorkerDestination
import store.StoreConfig
import fp.Router
import kotlinx.serialization.json.Json
import lm.AddCardViewState
import nm.CardNetworkImageFacade
import nm.CardNumberFormatter
import nm.ExpirationDateFormatter
import nm.ExpirationDateParser
import om.ValidationFacade
import qk.GetUserDetailsUseCase
import ak.ShowLegalUseCase
import ri.invoke
import rn.CardInputContract
import tn.CardInputPart
import tn.CardInputState

internal abstract class BasePaymentCardInputViewModel(
    storeConfig: StoreConfig,
    router: Router,
    savedStateHandle: SavedStateHandle,
    cardBindingInteractor: CardBindingInteractor,
    validationFacade: ValidationFacade,
    networkImageFacade: CardNetworkImageFacade,
    cardNumberFormatter: CardNumberFormatter,
    expirationDateFormatter: ExpirationDateFormatter,
    expirationDateParser: ExpirationDateParser,
    getCardsUseCase: GetCardsUseCase,
    isNfcSupportedAndRequiredUseCase: IsNfcSupportedAndRequiredUseCase,
    popupNfcHintCache: PopupNfcHintCache,
    private val getUserDetailsUseCase: GetUserDetailsUseCase,
    private val showLegalUseCase: ShowLegalUseCase,
) : BaseAddCardViewModel<CardInputState>(
    storeConfig = storeConfig,
    router = router,
    initialState = CardInputState(
        addCardUiState = AddCardViewState.initial(),
    ),
    cardBindingInteractor = cardBindingInteractor,
    validationFacade = validationFacade,
    networkImageFacade = networkImageFacade,
    cardNumberFormatter = cardNumberFormatter,
    expirationDateFormatter = expirationDateFormatter,
    expirationDateParser = expirationDateParser,
    getCardsUseCase = getCardsUseCase,
    isNfcSupportedAndRequiredUseCase = isNfcSupportedAndRequiredUseCase,
    popupNfcHintCache = popupNfcHintCache,
), CardInputContract {

    /**
     * Runs after the base constructor. A missing summary makes requireNotNull throw
     * IllegalArgumentException, so the view model cannot be built without it.
     */
    init {
        // The summary arrives as a JSON-encoded string
        val summary: String = requireNotNull(savedStateHandle.get<String>(SUMMARY)) {
            "Not passed args, please provide SummaryState instance"
        }

        // Malformed or mismatched JSON makes decodeFromString throw, which fails construction.
        initPaymentPart(Json.decodeFromString<SummaryState>(summary))
    }

    /**
     * Copies only the add-card part into the state, so inputModel and any other fields keep their
     * values.
     */
    override fun updateState(
        state: CardInputState,
        addCardUiState: AddCardViewState,
    ): CardInputState {
        return state.copy(addCardUiState = addCardUiState)
    }

    override fun navigateNext() {
        router.replace(WorkerDestination::class.java)
    }

    private fun initPaymentPart(summary: SummaryState) {
        intent {
            // Every emission rereads the legal flag and replaces inputModel, so the latest user
            // details win. Null details give a null avatar.
            getUserDetailsUseCase().collect { userDetails ->
                val showLegalInfo = showLegalUseCase.execute(Unit)
                reduce {
                    state.copy(
                        inputModel = CardInputPart.Summary(
                            model = summary,
                            showLegalInfo = showLegalInfo,
                            avatar = userDetails?.avatar,
                        ),
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The key the caller must use to store the summary JSON in SavedStateHandle.
         */
        private const val SUMMARY = "summary"
    }
}
