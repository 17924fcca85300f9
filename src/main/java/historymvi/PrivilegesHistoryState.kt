package historymvi

import androidx.paging.PagingData
import errors.ErrorState
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.ixvaza.privileges.model.PrivilegesHistoryOperationEnum
import ru.ixvaza.privileges.presentation.history.mvi.PrivilegesHistoryOperationEnumState
import ru.ixvaza.privileges.presentation.history.mvi.PrivilegesPeriodFilterStateEnum

/**
 * The privileges history screen's state (PrivilegesHistoryViewModel): the paged operations, the
 * chosen operation type and period (the whole history, Date(0) through now, at first) and the
 * game button's animation (title).
 */
data class PrivilegesHistoryState(
    val isLoading: Boolean = true,
    val error: ErrorState? = null,
    val items: Flow<PagingData<PrivilegesHistoryItemState>> = flowOf(PagingData.empty()),
    val startDate: Date = Date(0),
    val endDate: Date = Date(),
    val operationState: PrivilegesHistoryOperationEnumState = PrivilegesHistoryOperationEnumState.UNKNOWN,
    val periodFilterState: PrivilegesPeriodFilterStateEnum = PrivilegesPeriodFilterStateEnum.PERIOD,
    val title: String? = null,
)

/** One operation of the history as the screen shows it. */
data class PrivilegesHistoryItemState(
    val operationType: PrivilegesHistoryOperationEnum,
    val name: String,
    val amount: Int,
    val createdAt: Date?,
    val expiresAt: Date?,
    val expiredText: String?,
)
