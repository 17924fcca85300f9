/*
 * Converts the screen's filter to the query input, query items to screen items, and the screen's
 * period state to the model's period. Dates go out as Instant.toString text, which is UTC ISO-8601
 * ending in Z, and come back through Instant.parse.
 */
package mapper

import graphql.PrivilegesHistoryFilterInput
import graphql.PrivilegesHistoryQuery
import java.time.Instant
import java.util.Date
import ru.ixvaza.privileges.model.PrivilegesHistoryFilter
import ru.ixvaza.privileges.model.PrivilegesHistoryItem
import ru.ixvaza.privileges.model.PrivilegesHistoryOperationEnum
import ru.ixvaza.privileges.model.PrivilegesPeriodFilterEnum
import ru.ixvaza.privileges.presentation.history.mvi.PrivilegesPeriodFilterStateEnum

/** Maps the privileges history's filter to the query's and its answer to the screen's items. */
class PrivilegesMapper {

    /** No filter, or UNKNOWN as the type, asks for every operation of the whole history. */
    fun mapFilter(filter: PrivilegesHistoryFilter?): PrivilegesHistoryFilterInput = PrivilegesHistoryFilterInput(
        operationType = filter?.operationType?.takeIf { it != PrivilegesHistoryOperationEnum.UNKNOWN }?.value,
        period = (filter?.period ?: PrivilegesPeriodFilterEnum.PERIOD).value,
        startsAt = filter?.startsAt?.toInstant()?.toString(),
        endsAt = filter?.endsAt?.toInstant()?.toString(),
    )

    /**
     * An unrecognised operation type becomes UNKNOWN, a missing name "", a missing amount 0, and a
     * date that is absent or fails to parse becomes null.
     */
    fun mapHistoryItem(item: PrivilegesHistoryQuery.HistoryItemFragment) = PrivilegesHistoryItem(
        operationType = PrivilegesHistoryOperationEnum.values().firstOrNull { it.value == item.operationType }
            ?: PrivilegesHistoryOperationEnum.UNKNOWN,
        name = item.name.orEmpty(),
        amount = item.amount ?: 0,
        createdAt = item.createdAt?.toDate(),
        expiresAt = item.expiresAt?.toDate(),
        expiredText = item.expiredText,
    )

    /**
     * Matched by the shared value string. A value with no counterpart becomes UNKNOWN.
     */
    fun mapPeriod(period: PrivilegesPeriodFilterStateEnum): PrivilegesPeriodFilterEnum =
        PrivilegesPeriodFilterEnum.values().firstOrNull { it.value == period.value } ?: PrivilegesPeriodFilterEnum.UNKNOWN

    /**
     * runCatching turns a parse exception from Instant.parse into null, so one bad date does not
     * fail the whole item.
     */
    private fun String.toDate(): Date? = runCatching { Date.from(Instant.parse(this)) }.getOrNull()
}
