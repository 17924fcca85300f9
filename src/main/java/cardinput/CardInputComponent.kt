/*
 * Declares the sources that the return variant's graph gets its view models from, along with that
 * variant's card input view model. The view model adds no behaviour of its own. It passes each
 * dependency, in the same order, to BasePaymentCardInputViewModel, so the form's logic, validation
 * and NFC hint handling all live there. Its nested Dependencies interface only extends
 * ViewModelSource.HandleViewModelSource and declares nothing.
 */
package cardinput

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

/** The view models of the return variant's graph: the card input, the graph's own, and its 3DS page. */
internal interface CardInputComponent {
    fun cardInputReturnVariantViewModelFactory(): ViewModelSource
    fun cardInputReturnVariantViewModelGraphFactory(): ViewModelSource
    fun cardReturnVariant3DSViewModelDependencies(): ViewModelSource
}

/** The return variant's card input: the card form above the payment it is for; a bound card returns to the payment screen. */
internal class CardInputReturnVariantViewModel(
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
     * Declares no members; it only ties this view model's dependency set to
     * ViewModelSource.HandleViewModelSource.
     */
    interface Dependencies : ViewModelSource.HandleViewModelSource
}
