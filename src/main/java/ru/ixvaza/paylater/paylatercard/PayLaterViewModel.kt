/*
 * Drives a pay-later screen with three top-level tabs, where the middle tab holds sub-tabs, by
 * loading credit programs from the repository and sorting them into tabs by credit type.
 * `setArguments` must run before `load`, because `loadCredits` reads the lateinit `article` and
 * `startInfo`. `load` builds the tab list once, then `loadCredits` fills the tabs and picks the
 * starting tab from the start info. When a specific item is named, it also sends a scroll-index
 * event after a short delay. Smart installments are fetched separately and only when their sub-tab
 * is shown or reloaded, and each of the two exception handlers writes errors only into the tabs
 * its own load touched.
 */
package ru.ixvaza.paylater.paylatercard

import androidx.lifecycle.viewModelScope
import errors.ErrorMapper
import game.GameInteractor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import navigation.Destinations
import paylaterscreen.PayLaterAction
import paylaterscreen.PayLaterEvent
import paylaterscreen.PayLaterState
import paylaterscreen.PayLaterState.PayLaterTab
import paylaterscreen.PayLaterState.PayLaterTab.TabGroup
import paylaterscreen.PayLaterState.PayLaterTab.TabGroup.SubTab
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo.PayLaterStartType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.entryPointFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.repo.product.ProductRepository
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.vibrator.TPVibrator
import utils.replace
import weblink.WebViewLinkManager

internal class PayLaterViewModel(
    private val repository: ProductRepository,
    private val webViewLinkManager: WebViewLinkManager,
    private val destinations: Destinations,
    private val preferencesStorage: PreferencesStorage,
    vibrator: TPVibrator,
    gameInteractor: GameInteractor,
) : ComposeViewModel<PayLaterState>(
    initialState = PayLaterState(),
) {
    /**
     * Passed to every repository request; it is lateinit, so reading it before `setArguments`
     * throws.
     */
    private lateinit var article: String
    /**
     * Copied into the state's `page` on each `load`, and stays 0 unless `setArguments` changes it.
     */
    private var page = 0
    /**
     * Read by `loadCredits`, `loadSmartInstallments` and `resolveSubTabIndex` whatever
     * `useStartInfo` is, so it must be set even when start info is not used.
     */
    private lateinit var startInfo: PayLaterStartInfo
    /**
     * When false, `buildTabs` leaves out `FirstSubTab`, and `resolveTabIndex` always returns 0 to
     * match that one-element sub-tab list.
     */
    private var useStartInfo = true

    /**
     * Handler for `loadCredits` failures. It clears loading and stores the mapped error on
     * `FirstTab`, `ThirdTab` and `SecondSubTab`, the exact parts `loadCredits` marked as loading,
     * and leaves `FirstSubTab` to its own handler. The state update runs in a fresh coroutine on
     * `viewModelScope`, followed by a medium vibration.
     */
    private val defaultExceptionHandler = CoroutineExceptionHandler { _, ex ->
        viewModelScope.launch {
            val error = ErrorMapper.map(throwable = ex)

            reduce {
                copy(
                    tabs = tabs.map { tab ->
                        when (tab) {
                            is TabGroup -> {
                                tab.copy(
                                    subTabs = tab.subTabs.map { subTab ->
                                        when (subTab) {
                                            is SubTab.FirstSubTab -> subTab
                                            is SubTab.SecondSubTab -> subTab.copy(
                                                isLoading = false,
                                                error = error,
                                            )
                                        }
                                    }
                                )
                            }
                            is PayLaterTab.FirstTab -> tab.copy(isLoading = false, error = error)
                            is PayLaterTab.ThirdTab -> tab.copy(isLoading = false, error = error)
                        }
                    }
                )
            }
            vibrator.vibrate(style = TPVibrator.Style.Medium)
        }
    }

    /**
     * Handler for `loadSmartInstallments` failures. It writes the error only into `FirstSubTab`
     * and does not vibrate, so a smart-installment failure never disturbs the other tabs.
     */
    private val smartInstallmentsExceptionHandler = CoroutineExceptionHandler { _, ex ->
        viewModelScope.launch {
            val error = ErrorMapper.map(throwable = ex)

            reduce {
                copy(
                    tabs = tabs.map { tab ->
                        when (tab) {
                            is TabGroup -> {
                                tab.copy(
                                    subTabs = tab.subTabs.map { subTab ->
                                        when (subTab) {
                                            is SubTab.SecondSubTab -> subTab
                                            is SubTab.FirstSubTab -> subTab.copy(
                                                isLoading = false,
                                                error = error,
                                            )
                                        }
                                    }
                                )
                            }
                            is PayLaterTab.FirstTab -> tab
                            is PayLaterTab.ThirdTab -> tab
                        }
                    }
                )
            }
        }
    }

    /**
     * Collects entry-point values for the lifetime of `viewModelScope` and copies each into the
     * state's `article`, which is a separate value from the private `article` sent to the
     * repository.
     */
    init {
        gameInteractor.entryPointFlow(screen = GameData.EntryPointScreen.CREDIT)
            .onEach { article ->
                reduce {
                    copy(article = article)
                }
            }
            .launchIn(scope = viewModelScope)
    }

    /**
     * Tab order is fixed as `FirstTab`, `TabGroup`, `ThirdTab`, and `resolveSubTabIndex` relies on
     * it (0, 1, 2). The group holds `[FirstSubTab, SecondSubTab]` when `useStartInfo` is true and
     * only `[SecondSubTab]` otherwise, and it starts on index 0.
     */
    private fun buildTabs(): List<PayLaterTab> {
        val tabGroup = buildList<SubTab> {
            if (useStartInfo) {
                add(element = SubTab.FirstSubTab())
            }

            add(element = SubTab.SecondSubTab())
        }
        return listOf(
            PayLaterTab.FirstTab(),
            TabGroup(subTabs = tabGroup, selectedIndex = 0),
            PayLaterTab.ThirdTab(),
        )
    }

    /**
     * Flattens each group's vendors into one program list and returns the type of the first
     * program whose name equals `name` ignoring case. It also sets `isExpanded` on that program
     * object, which is the same instance later stored in the state. Returns null when nothing
     * matches or `creditGroups` is empty.
     */
    private fun selectCreditTypeByName(
        creditGroups: List<ProductV2CreditGroup>,
        name: String,
    ): ProductV2CreditType? {
        creditGroups.forEach { group ->
            val programs = group.vendors.flatMap { vendor -> vendor.programs }
            programs.forEach { program ->
                if (program.name.equals(other = name, ignoreCase = true)) {
                    program.isExpanded = true
                    return program.type
                }
            }
        }

        return null
    }

    /**
     * Returns the flat position of the first program whose name contains `name` (case-sensitive),
     * counting across groups, then vendors, then programs in order. For example, with group A
     * holding programs [x, y] and group B holding [z], searching "z" gives 2. Returns null when
     * nothing matches.
     */
    private fun indexOfProgramByName(
        creditGroups: List<ProductV2CreditGroup>,
        name: String,
    ): Int? {
        var index = 0

        creditGroups.forEach { group ->
            group.vendors.forEach { vendor ->
                vendor.programs.forEach { program ->
                    if (program.name.contains(other = name)) {
                        return index
                    }
                    index++
                }
            }
        }

        return null
    }

    /**
     * Each of the three filters keeps only groups of one credit type. `SMART_INSTALLMENT` groups
     * pass none of them, so they reach the screen only through `loadSmartInstallments`.
     */
    private fun filterPaymentByPieces(creditGroups: List<ProductV2CreditGroup>): List<ProductV2CreditGroup> {
        return creditGroups.filter { group -> group.creditType == ProductV2CreditType.PAYMENT_BY_PIECES }
    }

    private fun filterCredit(creditGroups: List<ProductV2CreditGroup>): List<ProductV2CreditGroup> {
        return creditGroups.filter { group -> group.creditType == ProductV2CreditType.CREDIT }
    }

    private fun filterDeferredPayment(creditGroups: List<ProductV2CreditGroup>): List<ProductV2CreditGroup> {
        return creditGroups.filter { group -> group.creditType == ProductV2CreditType.DEFERRED_PAYMENT }
    }

    private fun loadCredits() {
        // Failures anywhere in this block, including the repository call, go to
        // `defaultExceptionHandler`.
        viewModelScope.launch(defaultExceptionHandler) {
            // Marks every tab this load fills as loading and clears old errors, leaving
            // `FirstSubTab` untouched because it has its own loader.
            reduce {
                copy(
                    tabs = tabs.map { tab ->
                        when (tab) {
                            is PayLaterTab.FirstTab -> tab.copy(isLoading = true, error = null)
                            is PayLaterTab.ThirdTab -> tab.copy(isLoading = true, error = null)
                            is TabGroup -> {
                                tab.copy(
                                    subTabs = tab.subTabs.map { subTab ->
                                        when (subTab) {
                                            is SubTab.FirstSubTab -> subTab
                                            is SubTab.SecondSubTab -> subTab.copy(isLoading = true, error = null)
                                        }
                                    }
                                )
                            }
                        }
                    }
                )
            }
            // One request serves three places: its result is split by credit type into `FirstTab`,
            // `ThirdTab` and `SecondSubTab`.
            val creditGroups = repository.getCreditGroups(article = article)
            reduce {
                copy(
                    tabs = tabs.map { tab ->
                        when (tab) {
                            is PayLaterTab.FirstTab -> {
                                tab.copy(
                                    groups = filterCredit(creditGroups = creditGroups),
                                    isLoading = false,
                                )
                            }
                            is PayLaterTab.ThirdTab -> {
                                tab.copy(
                                    groups = filterPaymentByPieces(creditGroups = creditGroups),
                                    isLoading = false,
                                )
                            }
                            is TabGroup -> {
                                tab.copy(
                                    subTabs = tab.subTabs.map { subTab ->
                                        when (subTab) {
                                            is SubTab.FirstSubTab -> subTab
                                            is SubTab.SecondSubTab -> subTab.copy(
                                                isLoading = false,
                                                groups = filterDeferredPayment(creditGroups = creditGroups),
                                            )
                                        }
                                    }
                                )
                            }
                        }
                    }
                )
            }
            val itemName = startInfo.specificItemName
            // Null when no item name was given or no program name matches, which makes both
            // resolvers fall back to their defaults.
            val selectedCreditType = itemName?.let { name -> selectCreditTypeByName(creditGroups = creditGroups, name = name) }
            // Despite its name, `resolveSubTabIndex` yields a top-level index into `tabs`.
            // `getOrNull` turns an out-of-range value into no selection.
            val selectedSubTab = stateValue.tabs.getOrNull(index = resolveSubTabIndex(selectedCreditType))
            selectedSubTab?.let { tab ->
                if (tab is TabGroup) {
                    // `resolveTabIndex` yields the index inside the group's `subTabs`. For
                    // example, `OPEN_SPECIFIC_ITEM` matching a `DEFERRED_PAYMENT` program gives
                    // top tab 1 (the group) and sub-tab 1 (`SecondSubTab`). A `SMART_INSTALLMENT`
                    // match gives top tab 1 and sub-tab 0 (`FirstSubTab`).
                    val tabGroupIndex = resolveTabIndex(creditType = selectedCreditType)
                    reduce {
                        copy(
                            tabs = tabs.map { listTab ->
                                if (listTab is TabGroup) {
                                    listTab.copy(selectedIndex = tabGroupIndex)
                                } else {
                                    listTab
                                }
                            }
                        )
                    }
                }
                // Besides setting `tabIndex`, `selectTab` may start `loadSmartInstallments` if the
                // chosen group sub-tab is empty.
                selectTab(tab = tab)
            }
            // The scroll event is sent only when a tab is selected, an item name exists and a
            // program in that tab's groups contains the name; otherwise the coroutine ends here.
            val currentTab = stateValue.selectedTab ?: return@launch
            val currentName = startInfo.specificItemName ?: return@launch
            val currentIndex = indexOfProgramByName(creditGroups = currentTab.groups, name = currentName) ?: return@launch
            var index = currentIndex
            // With two sub-tabs the sent index is shifted by one, so a match at position 2 is sent
            // as 3. With one sub-tab it stays 2.
            if (currentTab is TabGroup && currentTab.subTabs.size > 1) {
                index += 1
            }
            // короткая пауза перед отправкой события с индексом
            delay(timeMillis = 200)
            // Delivered as a one-off effect rather than state, so the scroll request is not
            // replayed from the stored state.
            effects.send(element = PayLaterEvent.SelectTabIndexEvent(index = index))
        }
    }

    /**
     * The result is applied only when the resolved top-level tab is the group.
     * `OPEN_DEFERRED_PAYMENT_TAB` picks `SecondSubTab`, and a specific item picks `SecondSubTab`
     * only for `DEFERRED_PAYMENT`. Every other case picks index 0.
     */
    private fun resolveTabIndex(creditType: ProductV2CreditType?): Int {
        return if (!useStartInfo) {
            0
        } else {
            when (startInfo.type) {
                PayLaterStartType.OPEN_CREDIT_TAB -> 0
                PayLaterStartType.OPEN_DEFERRED_PAYMENT_TAB -> 1
                PayLaterStartType.OPEN_PAYMENT_BY_PIECES_TAB -> 0
                PayLaterStartType.OPEN_SPECIFIC_ITEM -> {
                    when (creditType) {
                        ProductV2CreditType.DEFERRED_PAYMENT -> 1
                        else -> 0
                    }
                }
            }
        }
    }

    /**
     * Maps the start type, or for a specific item the matched credit type, to a top-level
     * position. It ignores `useStartInfo`, and a null credit type falls back to `FirstTab`.
     */
    private fun resolveSubTabIndex(creditType: ProductV2CreditType?): Int {
        return when (startInfo.type) {
            PayLaterStartType.OPEN_CREDIT_TAB -> 0
            PayLaterStartType.OPEN_DEFERRED_PAYMENT_TAB -> 1
            PayLaterStartType.OPEN_PAYMENT_BY_PIECES_TAB -> 2
            PayLaterStartType.OPEN_SPECIFIC_ITEM -> {
                when (creditType) {
                    ProductV2CreditType.CREDIT -> 0
                    ProductV2CreditType.PAYMENT_BY_PIECES -> 2
                    ProductV2CreditType.SMART_INSTALLMENT,
                    ProductV2CreditType.DEFERRED_PAYMENT -> 1
                    null -> 0
                }
            }
        }
    }

    private fun loadSmartInstallments() {
        // Failures here reach only `smartInstallmentsExceptionHandler`, so the other tabs keep
        // their data.
        viewModelScope.launch(context = smartInstallmentsExceptionHandler) {
            reduce {
                copy(
                    tabs = tabs.map { tab ->
                        when (tab) {
                            is TabGroup -> {
                                tab.copy(
                                    subTabs = tab.subTabs.map { subTab ->
                                        when (subTab) {
                                            is SubTab.FirstSubTab -> subTab.copy(isLoading = true, error = null)
                                            is SubTab.SecondSubTab -> subTab
                                        }
                                    }
                                )
                            }
                            else -> tab
                        }
                    }
                )
            }
            // Stored into `FirstSubTab` unfiltered, unlike the credit groups, which are split by
            // type.
            val creditGroups = repository.getSmartInstallmentCreditGroups(article = article)
            reduce {
                copy(
                    tabs = tabs.map { tab ->
                        when (tab) {
                            is TabGroup -> {
                                tab.copy(
                                    subTabs = tab.subTabs.map { subTab ->
                                        when (subTab) {
                                            is SubTab.FirstSubTab -> subTab.copy(
                                                isLoading = false,
                                                groups = creditGroups,
                                            )
                                            is SubTab.SecondSubTab -> subTab
                                        }
                                    }
                                )
                            }
                            else -> tab
                        }
                    }
                )
            }
            // The scroll event is sent only while the group is the selected tab and a program
            // contains the item name.
            val currentTab = stateValue.selectedTab ?: return@launch
            if (currentTab !is TabGroup) return@launch
            val itemName = startInfo.specificItemName ?: return@launch
            val currentIndex = indexOfProgramByName(creditGroups = currentTab.groups, name = itemName) ?: return@launch
            // короткая пауза перед отправкой события с индексом
            delay(timeMillis = 200)
            // The offset is always +1 here, whatever the sub-tab count, whereas `loadCredits` adds
            // it only when the group has more than one sub-tab.
            effects.send(element = PayLaterEvent.SelectTabIndexEvent(index = currentIndex + 1))
        }
    }

    /**
     * The `CART_ENABLED` flag chooses between the native cart route and a web view of the cart
     * link.
     */
    private fun openCart() {
        if (preferencesStorage.getFlag(key = FeatureFlags.CART_ENABLED)) {
            val route = destinations.cart()
            navigate(route = route)
        } else {
            val link = webViewLinkManager.getCartLink()
            val route = destinations.webLink(link = link)
            navigate(route = route)
        }
    }

    private fun openDefaultScreen() {
        val route = destinations.defaultScreen()
        navigate(route = route)
    }

    private fun openWebLink() {
        val link = webViewLinkManager.getWebLink()
        val route = destinations.webLink(link = link)
        navigate(route = route)
    }

    /**
     * Does nothing unless the selected tab shows an error and is not already loading, so repeated
     * reload taps cannot start overlapping requests.
     */
    private fun reloadSelectedTab() {
        val tabToReload = stateValue.selectedTab ?: return
        if (tabToReload.error == null || tabToReload.isLoading) return
        // The grouped tab reloads only smart installments while FirstSubTab is selected, while any
        // other tab or sub-tab reruns the full load.
        if (tabToReload is TabGroup && tabToReload.selectedSubTab is SubTab.FirstSubTab) {
            loadSmartInstallments()
        } else {
            load()
        }
    }

    /**
     * Matches sub-tabs by class, not equality, because instances carry loading state and groups.
     * If the group is not selected or the class is absent, such as `FirstSubTab` when
     * `useStartInfo` is false, the state is returned unchanged.
     */
    private fun selectSubTab(subTab: SubTab) {
        viewModelScope.launch {
            reduce {
                val tabGroup = selectedTab as? TabGroup ?: return@reduce this
                val subTabIndex = tabGroup.subTabs.indexOfFirst { it::class == subTab::class }
                    .takeIf { it >= 0 } ?: return@reduce this
                copy(
                    tabs = replace(
                        list = tabs,
                        item = tabGroup,
                        newItem = tabGroup.copy(selectedIndex = subTabIndex),
                    )
                )
            }
            // Reads the state again after `reduce` so the loading check sees the current sub-tab
            // rather than the passed-in instance.
            val currentSubTab = (stateValue.selectedTab as? TabGroup)?.subTabs?.firstOrNull { it::class == subTab::class }
            // Lazy load: smart installments are fetched the first time their sub-tab is shown
            // empty and idle, and never while a request is running.
            if (currentSubTab is SubTab.FirstSubTab && !currentSubTab.isLoading && currentSubTab.groups.isEmpty()) {
                loadSmartInstallments()
            }
        }
    }

    /**
     * Finds the tab by its `type`, ignoring the passed instance's contents. An unknown type leaves
     * `tabIndex` unchanged.
     */
    private fun selectTab(tab: PayLaterTab) {
        viewModelScope.launch {
            val index = stateValue.tabs.indexOfFirst { listTab -> listTab.type == tab.type }.takeIf { it >= 0 } ?: return@launch
            reduce { copy(tabIndex = index) }
            val selectedTab = stateValue.selectedTab ?: return@launch
            if (selectedTab !is TabGroup) return@launch
            val subTab = selectedTab.selectedSubTab as? SubTab.FirstSubTab ?: return@launch
            // Same lazy-load rule as `selectSubTab`, applied when the group opens on
            // `FirstSubTab`.
            if (!subTab.isLoading && subTab.groups.isEmpty()) {
                loadSmartInstallments()
            }
        }
    }

    /**
     * `LoadAction` navigates up here, so data loading starts only through the public `load`.
     */
    override fun handleAction(action: PayLaterAction) {
        when (action) {
            is PayLaterAction.SelectSubTabAction -> selectSubTab(subTab = action.subTab)
            is PayLaterAction.SelectTabAction -> selectTab(tab = action.tab)
            PayLaterAction.LoadAction -> navigateUp()
            PayLaterAction.OpenDefaultAction -> openDefaultScreen()
            PayLaterAction.OpenWebLinkAction -> openWebLink()
            PayLaterAction.ReloadAction -> reloadSelectedTab()
            PayLaterAction.OpenCartAction -> openCart()
            PayLaterAction.CloseAction -> navigate(route = destinations.close())
        }
    }

    fun load() {
        viewModelScope.launch {
            reduce {
                // `ifEmpty` builds tabs only on the first call, so later calls keep existing tabs
                // and their sub-tab selection and only refresh `page`.
                copy(tabs = tabs.ifEmpty { buildTabs() }, page = this@PayLaterViewModel.page)
            }
            loadCredits()
        }
    }

    /**
     * Must be called before `load`; it only stores values and triggers no loading by itself.
     */
    fun setArguments(
        article: String,
        page: Int,
        startInfo: PayLaterStartInfo,
        useStartInfo: Boolean,
    ) {
        this.article = article
        this.page = page
        this.startInfo = startInfo
        this.useStartInfo = useStartInfo
    }
}
