/*
 * Drives a pay-later cart screen: it holds the screen state, turns UI actions into state changes
 * or navigation, and places credit orders. On creation it loads the credit vendor groups and
 * subscribes to a flow that sets the button text. setValues stores the user's phone, name and
 * comment, which openCredit reads later to request order info, so setValues should run before any
 * OpenCredit action. Errors in the loading and ordering coroutines go to one handler that clears
 * the loading flag and emits a message effect.
 */
package ru.ixvaza.paylater.paylatercart

import androidx.lifecycle.viewModelScope
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import interactor.GameInteractor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import phoneformat.PhoneFormat
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.repo.cart.CartCreditsRepository
import ru.ixvaza.repo.cart.CartRepository
import paylaternavigation.Destinations
import paylatercartui.PayLaterCartAction
import paylatercartui.PayLaterCartState
import paylatercartui.PayLaterCartEffect
import errors.ErrorMapper

class PayLaterCartViewModel(
    private val cartCreditsRepository: CartCreditsRepository,
    private val cartRepository: CartRepository,
    private val webViewLinkManager: WebViewLinkManager,
    private val destinations: Destinations,
    gameInteractor: GameInteractor,
) : ComposeViewModel<PayLaterCartState>(
    initialState = PayLaterCartState()
) {

    /**
     * Set only by setValues and read in openCredit; until then the phone and name stay empty
     * strings and the comment stays null.
     */
    private var comment: String? = null
    private var userPhone: String = ""
    private var userName: String = ""
    private val uiState get() = stateValue
    private val events get() = mutableEffects

    /**
     * A null credit type is stored as UNKNOWN, so selectedType in the state is never null.
     */
    private fun creditSelect(index: Int, creditType: ProductV2CreditType?) {
        viewModelScope.launch {
            reduce {
                copy(
                    selectedType = creditType ?: ProductV2CreditType.UNKNOWN,
                    selectedIndex = index
                )
            }
        }
    }

    private fun openCredit(program: ProductV2CreditProgram) {
        viewModelScope.launch(messageExceptionHandler) {
            reduce { copy(isLoading = true) }
            // Keeps the last LIMIT characters, so the end of the number is kept. If LIMIT were 10,
            // "+71234567890" would become "1234567890".
            val phone = userPhone.takeLast(LIMIT)
            val name = userName.take(100)
            val orderComment = comment.orEmpty()
            val order = with(program) {
                cartRepository.getOrderInfo(
                    userPhone = phone,
                    userName = name,
                    isCreditType = true,
                    userEmail = orderComment,
                    creditProgramNumber = id,
                    creditProgramService = vendorSlug,
                    creditType = type,
                )
            }
            // The success flag of this call picks the target: on failure the thank-you URL opens,
            // otherwise the order URL opens.
            val result = cartRepository.getLogistics()
            reduce { copy(isLoading = false) }
            if (!result.success) openUrl(order.orderThankYouUrl)
            else {
                openUrl(order.orderUrl)
            }
        }
    }

    private fun navigateBack() = navigate(destinations.back())
    private fun openWebViewLink() = navigate(destinations.webPage(webViewLinkManager.mainPageUrl()))
    private fun openUrl(url: String) = navigate(destinations.webPage(url))
    /**
     * Must stay above the init block, because property initializers and init blocks run in textual
     * order. Otherwise init would launch with this handler not yet assigned. The failed coroutine
     * is already cancelled, so a new one resets isLoading and sends the message.
     */
    private val messageExceptionHandler = CoroutineExceptionHandler { _, exception ->
        val errorState = ErrorMapper.map(exception)
        viewModelScope.launch {
            reduce { copy(isLoading = false) }
            events.send(PayLaterCartEffect.ShowMessage(message = errorState.message))
        }
    }

    init {
        viewModelScope.launch(messageExceptionHandler) {
            // Awaits the deferred credit data, then resets selectedIndex to 0 so the first vendor
            // group is selected.
            val debts = cartCreditsRepository.getCartCreditDeferred().await()
            reduce {
                uiState.copy(
                    groups = debts.creditVendor,
                    selectedIndex = 0
                )
            }
        }
        // Each new value from this flow replaces buttonText for as long as viewModelScope is
        // active.
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.CREDIT)
            .onEach {
                reduce { copy(buttonText = it) }
            }
            .launchIn(viewModelScope)
    }

    fun onAction(action: PayLaterCartAction) {
        when (action) {
            is PayLaterCartAction.SelectCredit -> {
                creditSelect(action.index, action.creditType)
            }

            is PayLaterCartAction.OpenCredit -> openCredit(action.program)
            PayLaterCartAction.NavigateUp -> navigateUp()
            PayLaterCartAction.NavigateBack -> navigateBack()
            PayLaterCartAction.OpenWebViewLink -> openWebViewLink()
            PayLaterCartAction.OpenCart -> navigate(destinations.cart())
        }
    }

    fun setValues(
        totalPrice: Int,
        itemsCount: Int,
        userPhone: String,
        userName: String,
        comment: String?
    ) {
        this.userPhone = userPhone
        this.userName = userName
        this.comment = comment
        viewModelScope.launch {
            reduce {
                uiState.copy(itemsCount = itemsCount, totalPrice = totalPrice)
            }
        }
    }

    /**
     * LIMIT is a getter, so PhoneFormat.digitsCount() is read again on every access.
     */
    companion object {
        // Number of trailing phone characters sent with the order
        val LIMIT: Int get() = PhoneFormat.digitsCount()
    }

}
