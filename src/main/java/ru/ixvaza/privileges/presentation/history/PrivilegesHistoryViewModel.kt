/*
 * Shows a paged history of privilege operations and keeps it in sync with the user's filters. The
 * view model starts a paging flow from the repository, either by a date range or by a period
 * filter, narrowed by an optional operation type. It maps each page item into item state, caches
 * it in the view model scope and stores it in the screen state. UI actions change the filter
 * fields first and then restart loading, so the loaders read the state the action just wrote.
 * Failures inside the loaders go to a shared handler that clears the loading flag and stores an
 * error.
 */
package ru.ixvaza.privileges.presentation.history

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import navigation.HistoryDestination
import historymvi.PrivilegesHistoryAction
import historymvi.PrivilegesHistoryItemState
import historymvi.PrivilegesHistoryState
import interactor.GameInteractor
import period.PeriodRepository
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.privileges.PrivilegesHistoryRepository
import ru.ixvaza.privileges.model.PrivilegesHistoryOperationEnum
import ru.ixvaza.privileges.presentation.history.mvi.PrivilegesHistoryOperationEnumState
import ru.ixvaza.privileges.presentation.history.mvi.PrivilegesPeriodFilterStateEnum
import errors.toErrorState

class PrivilegesHistoryViewModel(
    private val privilegesHistoryRepository: PrivilegesHistoryRepository,
    private val destination: HistoryDestination,
    private val periodRepository: PeriodRepository,
    gameInteractor: GameInteractor,
) : ComposeViewModel<PrivilegesHistoryState>(
    PrivilegesHistoryState()
) {
    /**
     * This handler is passed only to the loaders and to reset, so a failure in those coroutines
     * lands in state.error instead of propagating; the filter-toggle and save coroutines run
     * without it.
     */
    private val exceptionHandler = CoroutineErrorHandler(this)

    /**
     * Subscribes to the game flow for the personal account screen before the first history load
     * starts with the default state.
     */
    init {
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.PERSONAL_ACCOUNT)
            .onEach { title ->
                reduce {
                    // Each emission from the game flow replaces the title field, for as long as
                    // viewModelScope is alive.
                    copy(title = title)
                }
            }.launchIn(viewModelScope)

        getPrivilegeItems()
    }

    companion object {

        /**
         * The page size for both loaders, so each request asks the repository for 10 items per
         * page.
         */
        private const val DEFAULT_SIZE = 10
    }

    /**
     * Routes each UI action to a state change, a reload or navigation through the destination.
     */
    fun handleAction(action: PrivilegesHistoryAction) {
        when (action) {
            PrivilegesHistoryAction.ClickWriteOff -> writeOffFilter()
            PrivilegesHistoryAction.ClickAccrual -> accrualFilter()
            PrivilegesHistoryAction.ClickBack -> navigateUp()
            is PrivilegesHistoryAction.SaveHistoryDateState -> saveHistoryDateState(action.startTime, action.endTime)
            is PrivilegesHistoryAction.SaveHistoryPeriodState -> PrivilegesPeriodFilterStateEnum.values().firstOrNull { it.name == action.periodFilter }?.let { saveHistoryPeriodState(it) }
            PrivilegesHistoryAction.ClickCalendar -> navigate(destination.calendar())
            PrivilegesHistoryAction.Reset -> reset()
            PrivilegesHistoryAction.ClickTechSupportPage -> navigate(destination.techSupportPage())
            PrivilegesHistoryAction.UpButtonTopOfList -> navigate(destination.upButtonTopOfList())
            PrivilegesHistoryAction.ClickCatalog -> navigate(destination.catalog())
            PrivilegesHistoryAction.ClickGame -> navigate(destination.game())
        }
    }

    /**
     * Loads history for the date range in state. It sets the loading flag, then replaces
     * state.items with a fresh cached paging flow and clears any error.
     */
    private fun getPrivilegeItems() {
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true) }
            privilegesHistoryRepository.historyPagingSource(
                pageSize = DEFAULT_SIZE,
                startTime = stateValue.startDate,
                endTime = stateValue.endDate,
                privilegeHistoryOperationEnum = when (stateValue.operationState) {
                    // The when must cover every presentation constant, so adding one to the state
                    // enum also needs a matching domain constant here and in the period loader.
                    PrivilegesHistoryOperationEnumState.ACCRUAL -> PrivilegesHistoryOperationEnum.ACCRUAL
                    PrivilegesHistoryOperationEnumState.WRITE_OFF -> PrivilegesHistoryOperationEnum.WRITE_OFF
                    PrivilegesHistoryOperationEnumState.UNKNOWN -> PrivilegesHistoryOperationEnum.UNKNOWN
                }
            ).map { pagingData ->
                pagingData.map { data ->
                    PrivilegesHistoryItemState(
                        operationType = data.operationType,
                        name = data.name,
                        amount = data.amount,
                        createdAt = data.createdAt,
                        expiresAt = data.expiresAt,
                        expiredText = data.expiredText
                    )
                }
            }.cachedIn(viewModelScope).also { responseCats ->
                reduce {
                    // This runs once the flow object has been built, not after any page arrives,
                    // so the loading flag drops before the list itself loads.
                    copy(
                        isLoading = false,
                        error = null,
                        items = responseCats
                    )
                }
            }
        }
    }

    /**
     * Same pipeline as the date-range loader, but the repository picks the time window from
     * state.periodFilterState instead of from startDate and endDate.
     */
    private fun getPrivilegePeriodItems() {
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true) }
            privilegesHistoryRepository.historyPagingSourceForPeriod(
                pageSize = DEFAULT_SIZE,
                privilegeHistoryOperationEnum = when (stateValue.operationState) {
                    PrivilegesHistoryOperationEnumState.ACCRUAL -> PrivilegesHistoryOperationEnum.ACCRUAL
                    PrivilegesHistoryOperationEnumState.WRITE_OFF -> PrivilegesHistoryOperationEnum.WRITE_OFF
                    PrivilegesHistoryOperationEnumState.UNKNOWN -> PrivilegesHistoryOperationEnum.UNKNOWN
                },
                periodFilterStateEnum = stateValue.periodFilterState
            ).map { pagingData ->
                pagingData.map { data ->
                    PrivilegesHistoryItemState(
                        operationType = data.operationType,
                        name = data.name,
                        amount = data.amount,
                        createdAt = data.createdAt,
                        expiresAt = data.expiresAt,
                        expiredText = data.expiredText
                    )
                }
            }.cachedIn(viewModelScope).also { responseCats ->
                reduce {
                    copy(
                        isLoading = false,
                        error = null,
                        items = responseCats
                    )
                }
            }
        }
    }

    /**
     * Toggles the accrual filter and reloads. For example, ACCRUAL becomes UNKNOWN, while UNKNOWN
     * or WRITE_OFF becomes ACCRUAL.
     */
    private fun accrualFilter() {
        viewModelScope.launch {
            reduce {
                copy(
                    operationState = if (stateValue.operationState == PrivilegesHistoryOperationEnumState.ACCRUAL)
                        PrivilegesHistoryOperationEnumState.UNKNOWN else PrivilegesHistoryOperationEnumState.ACCRUAL
                )
            }

            // A PERIOD filter means a custom date range was chosen, so the date loader runs; any
            // other period goes through the period loader.
            if (stateValue.periodFilterState == PrivilegesPeriodFilterStateEnum.PERIOD) {
                getPrivilegeItems()
            } else {
                getPrivilegePeriodItems()
            }
        }
    }

    /**
     * Mirrors accrualFilter for write-offs. For example, WRITE_OFF becomes UNKNOWN, while ACCRUAL
     * becomes WRITE_OFF.
     */
    private fun writeOffFilter() {
        viewModelScope.launch {
            reduce {
                copy(
                    operationState = if (stateValue.operationState == PrivilegesHistoryOperationEnumState.WRITE_OFF)
                        PrivilegesHistoryOperationEnumState.UNKNOWN else PrivilegesHistoryOperationEnumState.WRITE_OFF
                )
            }

            if (stateValue.periodFilterState == PrivilegesPeriodFilterStateEnum.PERIOD) {
                getPrivilegeItems()
            } else {
                getPrivilegePeriodItems()
            }
        }
    }

    /**
     * Restores every filter to its default. Date(0) to Date() spans from the epoch to the current
     * moment, so the range covers all history.
     */
    private fun reset() {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                copy(
                    isLoading = false,
                    error = null,
                    items = flowOf(PagingData.empty()),
                    startDate = Date(0),
                    endDate = Date(),
                    operationState = PrivilegesHistoryOperationEnumState.UNKNOWN,
                    periodFilterState = PrivilegesPeriodFilterStateEnum.PERIOD,
                )
            }
        }

        // The reload is started outside the reset coroutine, as its own coroutine, and reads the
        // date range from state when it runs.
        getPrivilegeItems()
    }

    /**
     * Both timestamps are in epoch milliseconds. Either one being zero or negative falls back to
     * the full range; for example, startTime 0 gives the epoch up to now.
     */
    private fun saveHistoryDateState(startTime: Long, endTime: Long) {
        viewModelScope.launch {
            if (startTime > 0 && endTime > 0) {
                reduce {
                    copy(
                        isLoading = true,
                        error = null,
                        startDate = Date(startTime),
                        endDate = Date(endTime),
                        periodFilterState = PrivilegesPeriodFilterStateEnum.PERIOD
                    )
                }
            } else {
                // Setting the filter to PERIOD here makes later accrual or write-off toggles use
                // the date loader.
                reduce {
                    copy(
                        isLoading = true,
                        error = null,
                        startDate = Date(0),
                        endDate = Date(),
                        periodFilterState = PrivilegesPeriodFilterStateEnum.PERIOD
                    )
                }
            }

            getPrivilegeItems()
        }
    }

    /**
     * Always reloads through the period loader, even when the chosen constant is PERIOD, which
     * differs from the branch the filter toggles take.
     */
    private fun saveHistoryPeriodState(periodFilter: PrivilegesPeriodFilterStateEnum) {
        viewModelScope.launch {
            reduce {
                copy(
                    error = null,
                    periodFilterState = periodFilter
                )
            }
            getPrivilegePeriodItems()
        }
    }

    override fun onCleared() {
        // Clears the shared period repository when this view model is destroyed, so a later screen
        // does not see a stale period.
        periodRepository.clear()
    }

    /**
     * Registers under the CoroutineExceptionHandler key, so passing it to launch installs it as
     * that coroutine's exception handler.
     */
    private class CoroutineErrorHandler(
        private val model: PrivilegesHistoryViewModel,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * handleException is not a suspend function, so the error state update is started as a new
         * coroutine in the model's scope.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.viewModelScope.launch {
                model.reduce {
                    copy(
                        isLoading = false,
                        error = exception.toErrorState(),
                    )
                }
            }
        }
    }
}
