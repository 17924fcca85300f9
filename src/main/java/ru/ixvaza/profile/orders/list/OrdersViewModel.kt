/*
 * Drives a paged list of the user's orders. User actions arrive through handleAction and update an
 * immutable OrdersState via reduce or launchReduce. Each filter change ends in loadOrders, which
 * swaps in a new cached paging flow built from the period, dates, text and chip filter. load
 * checks connectivity first; when online it restarts a collector on the state's text filter, so
 * edits reach the repository after a debounce and only while authorized. Screens open through
 * Destinations, and one-off events go out through mutableEffects.
 */
package ru.ixvaza.profile.orders.list

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.map
import interactor.GameInteractor
import network.InternetStatus
import orders.OrderRepository
import period.PeriodRepository
import r80.Destinations
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.profile.orders.list.mvi.OrdersAction
import ru.ixvaza.profile.orders.list.mvi.OrdersEffect
import ru.ixvaza.profile.orders.list.mvi.OrdersState
import ru.ixvaza.repo.orders.model.OrderListFilter
import ru.ixvaza.repo.orders.model.OrderPeriodType
import ru.ixvaza.repo.orders.model.UserOrderShort
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * gameInteractor is not kept as a field; it is used only in init to feed the game entry point into
 * state for the lifetime of viewModelScope.
 */
class OrdersViewModel(
    private val repository: OrderRepository,
    private val destinations: Destinations,
    private val authorizeRepository: AuthorizeRepository,
    private val periodRepository: PeriodRepository,
    gameInteractor: GameInteractor,
    private val internetStatus: InternetStatus,
) : ComposeViewModel<OrdersState>(OrdersState()) {

    /**
     * Passed to every launch here, so an exception thrown in one of these jobs is handed to
     * ErrorHandler.
     */
    private val exceptionHandler = ErrorHandler()
    /**
     * Holds the one text-filter collector; listenTextFieldUpdates cancels it before starting a new
     * one, so repeated load calls never leave two collectors running.
     */
    private var textFieldJob: Job? = null

    init {
        load(refresh = false)

        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.PERSONAL_ACCOUNT)
            .onEach { gameEntryPoint -> reduce { copy(gameEntryPoint = gameEntryPoint) } }
            .launchIn(viewModelScope)
    }

    /**
     * An index that matches no entry falls back to None, meaning no chip filter.
     */
    private fun findFilterByIndex(index: Int): OrderListFilter {
        return OrderListFilter.entries.find { it.index == index } ?: OrderListFilter.None
    }

    /**
     * Each call builds a new flow with page size 10. A null text becomes an empty string and a
     * null chip becomes None. cachedIn keeps loaded pages in viewModelScope, so a UI that collects
     * again reuses them instead of fetching again.
     */
    private fun createPagingFlow(
        periodType: OrderPeriodType?,
        dateFrom: Date?,
        dateTo: Date?,
        textFilter: String?,
        filter: OrderListFilter?,

        ) = repository.getUserOrdersFlow(
        pageSize = 10,
        type = periodType,
        customStartDate = dateFrom,
        customEndDate = dateTo,
        textFilter = textFilter.orEmpty(),
        chipFilter = filter ?: OrderListFilter.None,
    ).map { page -> page.map { it as UserOrderShort } }.cachedIn(viewModelScope)

    private fun handleOpenScreen() {
        this.navigate(destinations.openScreen())
    }

    private fun handleRefreshClick() {
        this.navigate(destinations.refreshScreen())
    }

    private fun handleRetryClick() {
        this.navigate(destinations.retryScreen())
    }

    private fun handleOrderClick(order: UserOrderShort) {
        this.navigate(destinations.orderDetails(order.publicId))
    }

    /**
     * Sends a CopyToClipboard effect carrying the id; trySend does not suspend, and its result is
     * not checked.
     */
    private fun emitOpenOrder(orderId: String) {
        this.mutableEffects.trySend(OrdersEffect.CopyToClipboard(orderId))
    }

    /**
     * Clicking the selected chip again toggles it off. With filter index 2, clicking 2 gives None,
     * while clicking 3 gives the entry whose index is 3.
     */
    private fun handleChipClick(index: Int) {
        val filter = if (this.stateValue.filter.index == index) {
            OrderListFilter.None
        } else {
            this.findFilterByIndex(index)
        }
        launchReduce { stateValue.copy(filter = filter) }
        // The new filter is passed directly rather than read back from state, so the load does not
        // depend on whether the launched reduce has already run.
        loadOrders(
            refresh = false,
            periodType = stateValue.periodType,
            dateFrom = stateValue.dateFrom,
            dateTo = stateValue.dateTo,
            textFilter = stateValue.textFilter,
            filter = filter,
        )
    }

    /**
     * Only the state is changed here; the restarted collector in listenTextFieldUpdates sees the
     * new text and performs the load after its debounce.
     */
    private fun handleTextFieldChange(text: String) {
        launchReduce { stateValue.copy(textFilter = text) }

        load(refresh = false)
    }

    private fun handleUnknownOrderId() {
        // Unlike the trySend calls, send suspends inside this coroutine until the effect channel
        // accepts the event.
        viewModelScope.launch(exceptionHandler) { mutableEffects.send(OrdersEffect.UnknownOrderId) }
    }

    private fun listenTextFieldUpdates(refresh: Boolean) {
        textFieldJob?.cancel()
        textFieldJob = viewModelScope.launch(exceptionHandler) {
            // The first emission is the current text, so starting the collector triggers a load at
            // once for empty text. distinctUntilChanged stops the state changes made by loadOrders
            // from reloading the same text. Typing "ab" and then "abc" within 500 ms produces a
            // single load for "abc". The refresh flag is fixed when the collector starts.
            mutableState
                .map { it.textFilter }
                .debounce { if (it.isEmpty()) 0 else 500 } // an empty query is applied without delay
                .distinctUntilChanged()
                .flowOn(Dispatchers.Default)
                .filter { authorizeRepository.isAuthorized() }
                .collect { textFilter ->
                    loadOrders(
                        refresh = refresh,
                        periodType = stateValue.periodType,
                        dateFrom = stateValue.dateFrom,
                        dateTo = stateValue.dateTo,
                        textFilter = textFilter,
                        filter = stateValue.filter,
                    )
                }
        }
    }

    /**
     * Runs two independent jobs. The first sets loading, builds the flow and stores it in orders.
     * The second clears isRefreshing after 500 ms, whether or not the first job has finished.
     */
    private fun loadOrders(
        refresh: Boolean,
        periodType: OrderPeriodType?,
        dateFrom: Date?,
        dateTo: Date?,
        textFilter: String?,
        filter: OrderListFilter?,
    ) {
        viewModelScope.launch(exceptionHandler) {
            reduce { stateValue.copy(isOffline = false, isLoading = true, isRefreshing = refresh) }
            val newFlow = createPagingFlow(periodType, dateFrom, dateTo, textFilter, filter)
            reduce { stateValue.copy(isLoading = false, orders = newFlow) }
        }

        viewModelScope.launch(exceptionHandler) {
            delay(500)
            reduce { stateValue.copy(isRefreshing = false) }
        }
    }

    /**
     * Clears the period and custom dates in state, then loads with null dates while keeping the
     * text and chip filters.
     */
    private fun resetOrders() {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                stateValue.copy(
                    periodType = null,
                    dateFrom = null,
                    dateTo = null,
                )
            }
        }
        loadOrders(
            false,
            periodType = stateValue.periodType,
            null,
            null,
            stateValue.textFilter,
            stateValue.filter,
        )
    }

    /**
     * Both values are epoch milliseconds, and both must be positive to select a custom PERIOD. For
     * example, from = 0 clears the period and dates instead.
     */
    private fun saveDateState(from: Long, to: Long) {

        viewModelScope.launch(exceptionHandler) {

            if (from > 0 && to > 0) {
                reduce {
                    copy(
                        periodType = OrderPeriodType.PERIOD,
                        dateFrom = Date(from),
                        dateTo = Date(to),
                    )
                }
            } else {
                reduce {
                    copy(
                        periodType = null,
                        dateFrom = null,
                        dateTo = null,
                    )
                }
            }

            // The period type is read from state, so a cleared period sends no type along with
            // the null dates.
            loadOrders(
                false,
                stateValue.periodType,
                stateValue.dateFrom,
                stateValue.dateTo,
                stateValue.textFilter,
                stateValue.filter,
            )
        }
    }

    /**
     * A preset period replaces any custom dates, so both dates are set to null in state and in the
     * load.
     */
    private fun savePeriodState(periodType: OrderPeriodType) {
        viewModelScope.launch(exceptionHandler) {

            reduce {
                copy(
                    periodType = periodType,
                    dateFrom = null,
                    dateTo = null,
                )
            }

            loadOrders(
                false,
                periodType,
                null,
                null,
                stateValue.textFilter,
                stateValue.filter,
            )
        }
    }

    /**
     * Reload is treated as a retry, so when offline it also emits ShowError. PeriodChanged matches
     * an enum constant by exact name; an unknown name is ignored.
     */
    fun handleAction(action: OrdersAction) {
        when (action) {
            OrdersAction.NavigateUp -> navigateUp()
            OrdersAction.RefreshClick -> handleRefreshClick()
            OrdersAction.Reload -> load(refresh = false, isRetryClick = true)
            is OrdersAction.TextChanged -> handleTextFieldChange(action.text)
            is OrdersAction.ChipClick -> handleChipClick(action.index)
            is OrdersAction.OrderClick -> handleOrderClick(action.order)
            is OrdersAction.OpenOrder -> emitOpenOrder(action.orderId)
            is OrdersAction.DateRange -> saveDateState(action.from, action.to)
            is OrdersAction.PeriodChanged -> OrderPeriodType.values().firstOrNull { it.name == action.period }?.let { savePeriodState(it) }

            OrdersAction.Reset -> resetOrders()
            OrdersAction.PullToRefresh -> refresh()
            OrdersAction.Retry -> handleRetryClick()
            OrdersAction.OpenScreen -> handleOpenScreen()
            OrdersAction.UnknownOrderId -> handleUnknownOrderId()
            OrdersAction.OpenSupport -> this.navigate(destinations.supportScreen())
        }
    }

    /**
     * When offline, this only marks isOffline and raises ShowError for retries; the existing
     * collector is left as it is. When online, it records hasPhoneNumber from the authorization
     * state and restarts the text collector, whose first emission performs the actual load.
     */
    fun load(refresh: Boolean, isRetryClick: Boolean = false) {
        val isOffline = !this.internetStatus.isOnline
        if (isOffline) {
            launchReduce { stateValue.copy(isOffline = true) }
            if (isRetryClick) {
                this.mutableEffects.trySend(OrdersEffect.ShowError)
            }
        } else {
            launchReduce { stateValue.copy(hasPhoneNumber = authorizeRepository.isAuthorized()) }
            listenTextFieldUpdates(refresh)
        }
    }

    private fun refresh() {
        // The refresh flag travels through the collector into loadOrders, which sets isRefreshing
        // for about 500 ms.
        load(true)
    }

    override fun onCleared() {
        // Clears the period repository when the ViewModel is destroyed.
        periodRepository.clear()
    }

    /**
     * Uses CoroutineExceptionHandler as its own context key, so launch(exceptionHandler) installs
     * it as the handler; it only prints the stack trace and changes no state.
     */
    private class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
