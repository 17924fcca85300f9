/*
 * Drives a pay-later order screen: it loads credit groups for an order, picks the tab and the
 * expanded program that match a preselected program id, and handles user actions. setValues stores
 * the user and program data, then calls load. load fetches the groups in a coroutine, rebuilds the
 * sections, resets the tab, and then selects the tab and program from chosenProgramId in state.
 * handleAction routes UI actions to tab selection, a payment update or navigation. Failures in
 * coroutines launched with exceptionHandler clear loading and emit an error effect.
 */
package ru.ixvaza.paylater.paylaterorder

import androidx.lifecycle.viewModelScope
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.repo.orders.OrderCreditRepository
import orders.OrderRepository
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import interactor.GameInteractor
import tabs.PayLaterState.PayLaterTab
import tabs.PayLaterState.PayLaterTab.TabGroup.SubTab
import navigation.PayLaterDestinations
import model.PayLaterAction
import model.PayLaterEffect
import model.PayLaterOrderState
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PayLaterOrderViewModel(
    private val ordersRepository: OrderRepository,
    private val orderCreditRepository: OrderCreditRepository,
    private val webViewLinkManager: WebViewLinkManager,
    private val destinations: PayLaterDestinations,
    private val gameInteractor: GameInteractor,
) : ComposeViewModel<PayLaterOrderState>(initialState = PayLaterOrderState()) {

    /**
     * Set by load and read by chooseProgram; while it is null, chooseProgram skips the payment
     * update but still emits ProgramChosen.
     */
    private var orderId: String? = null

    fun load(orderId: String) {
        this.orderId = orderId
        viewModelScope.launch(exceptionHandler) {
            val restrictions = orderCreditRepository.getOrderCreditsDeferred(orderId).await()
            reduce {
                // selectedIndex is reset to 0 on every load, so a tab chosen earlier is replaced unless
                // selectCreditTypeForProgram sets it again.
                stateValue.copy(
                    sections = buildSections(),
                    creditGroups = restrictions.creditVendor,
                    selectedIndex = 0,
                )
            }
            // The tab and the expanded program are chosen from the fetched groups.
            selectCreditTypeForProgram(restrictions.creditVendor, stateValue.chosenProgramId)
            // The returned type is not used here; the call marks the matching program as expanded.
            selectProgramById(restrictions.creditVendor, stateValue.chosenProgramId)
        }

        // Each emitted animation URL is written into state as gameUrl for as long as
        // viewModelScope lives.
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.CREDIT)
            .onEach { gameUrl ->
                reduce {
                    copy(gameUrl = gameUrl)
                }
            }.launchIn(viewModelScope)
    }

    fun setValues(
        index: Int,
        position: Int,
        userPhone: String,
        userName: String,
        promocode: String?,
        orderId: String,
        chosenProgramId: String,
    ) {
        this.userPhone = userPhone
        this.userName = userName
        this.promoCode = promocode

        // chosenProgramId is put into state here because load later reads it back from stateValue
        // to pick the tab and the program.
        viewModelScope.launch {
            reduce {
                stateValue.copy(
                    creditIndex = position,
                    totalPrice = index,
                    chosenProgramId = chosenProgramId
                )
            }
        }

        load(orderId)
    }

    private fun buildSections() = listOf(
        PayLaterTab.Header(),
        PayLaterTab.TabGroup(
            buildList {
                add(SubTab.Item())
                add(SubTab.Extra())
            },
            0
        ),
        PayLaterTab.Footer()
    )

    /**
     * Searches the groups, then the vendors, in list order and takes the first program whose id
     * matches. It sets expanded on that program object and returns its type, or null if nothing
     * matches.
     */
    private fun selectProgramById(groups: List<ProductV2CreditGroup>, id: String): ProductV2CreditType? =
        groups.firstNotNullOfOrNull { group ->
            group.vendors.firstNotNullOfOrNull { vendor ->
                vendor.programs.find { it.id == id }
            }
        }?.apply {
            expanded = true
        }?.type

    private fun selectCreditTypeForProgram(groups: List<ProductV2CreditGroup>, id: String) {
        // Only the first group that holds the program decides the tab; if no group holds the id,
        // the method returns and selectedIndex stays at the 0 set by load.
        val type = groups.firstOrNull { group ->
            group.vendors.any { vendor -> vendor.programs.any { it.id == id } }
        }?.creditType ?: return
        // Tab index for each credit type
        val index = when (type) {
            ProductV2CreditType.CREDIT,
            ProductV2CreditType.LEASING,
            ProductV2CreditType.UNKNOWN -> 0

            // For example, a program found in a DEFERRED_PAYMENT group leads to selectCredit(1,
            // DEFERRED_PAYMENT).
            ProductV2CreditType.DEFERRED_PAYMENT -> 1

            ProductV2CreditType.PAYMENT_BY_PIECES -> 2

            ProductV2CreditType.SMART_INSTALLMENT -> 3
        }
        selectCredit(index, type)
    }

    private fun chooseProgram(program: ProductV2CreditProgram) {
        viewModelScope.launch(exceptionHandler) {
            val paymentEnum = program.paymentCode

            // paymentCode and orderId must both be present; program.id must parse as an Int,
            // otherwise toInt throws and exceptionHandler reports the error instead of emitting
            // ProgramChosen.
            if (orderId != null && paymentEnum != null) {
                ordersRepository.updateOrderPayment(orderId!!, paymentEnum, program.id.toInt())
            }

            // This is reached only if updateOrderPayment did not throw, or if the update was
            // skipped.
            mutableEffects.trySend(PayLaterEffect.ProgramChosen)
        }
    }

    private fun navigateToCreditInfo() {
        navigate(destinations.creditInfo())
    }

    private fun navigateToWebView() {
        val link = webViewLinkManager.mainPageUrl()
        navigate(destinations.webView(link))
    }

    /**
     * SelectCredit from the UI goes through the same selectCredit path that load uses when it
     * chooses the tab automatically.
     */
    fun handleAction(action: PayLaterAction) {
        when (action) {
            is PayLaterAction.ChooseProgram -> chooseProgram(action.program)
            is PayLaterAction.SelectCredit -> selectCredit(action.index, action.type)
            PayLaterAction.Back -> navigateUp()
            PayLaterAction.Close -> navigate(destinations.close())
            PayLaterAction.CreditInfo -> navigateToCreditInfo()
            PayLaterAction.WebView -> navigateToWebView()
        }
    }

    /**
     * A null type is stored as UNKNOWN, so selectedType is always set after this runs.
     */
    private fun selectCredit(index: Int, type: ProductV2CreditType?) {
        viewModelScope.launch {
            reduce {
                copy(
                    selectedType = type ?: ProductV2CreditType.UNKNOWN,
                    selectedIndex = index,
                )
            }
        }
    }

    /**
     * Written by setValues.
     */
    private var promoCode: String? = null
    private var userPhone = ""
    private var userName = ""

    /**
     * The mapped error is sent from a new coroutine, because send suspends and the handler itself
     * cannot suspend.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        val error = ErrorMapper.map(exception)
        viewModelScope.launch {
            reduce { copy(isLoading = false) }
            mutableEffects.send(PayLaterEffect.ShowError(error.message))
        }
    }
}
