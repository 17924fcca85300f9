/*
 * Supplies the continuous card input variant's view model, which adds nothing of its own to
 * BasePaymentCardInputViewModel: every constructor argument goes straight to the base class, in
 * the same order. The session component builds it with a SavedStateHandle, the session's one
 * CardBindingInteractor and a PopupNfcHintCache shared with the return variant, so the form and
 * the rest of the flow follow one card binding.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.base.core.usecases.cards.GetCardsUseCase
import com.yandex.pay.base.core.usecases.nfc.IsNfcSupportedAndRequiredUseCase
import com.yandex.pay.base.presentation.features.payment.cardinputflow.common.BasePaymentCardInputViewModel
import ak.ShowLegalUseCase
import bl.PopupNfcHintCache
import fp.Router
import ni.ViewModelSource
import nm.CardNetworkImageFacade
import nm.CardNumberFormatter
import nm.ExpirationDateFormatter
import nm.ExpirationDateParser
import om.ValidationFacade
import qk.GetUserDetailsUseCase
import store.StoreConfig

/** The continuous variant's card input: the card form above the payment it is for; a bound card goes on to the payment. */
internal class ContinuousCardInputViewModel(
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
    getUserDetailsUseCase: GetUserDetailsUseCase,
    showLegalUseCase: ShowLegalUseCase,
) : BasePaymentCardInputViewModel(
    storeConfig, router, savedStateHandle, cardBindingInteractor, validationFacade, networkImageFacade,
    cardNumberFormatter, expirationDateFormatter, expirationDateParser, getCardsUseCase,
    isNfcSupportedAndRequiredUseCase, popupNfcHintCache, getUserDetailsUseCase, showLegalUseCase,
) {
    /**
     * The type the session component implements to create this view model from a SavedStateHandle;
     * it adds no members to ViewModelSource.HandleViewModelSource.
     */
    interface Dependencies : ViewModelSource.HandleViewModelSource
}
