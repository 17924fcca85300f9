/*
 * Defines the GraphQL query for one page of bonus operations, together with its answer types. The
 * clientId goes into the @access directive's token and the cityCode into @city, while the filter,
 * page and page size are ordinary variables. The answer nests privileges, history, page and items,
 * and each item also exposes its fields as a HistoryItemFragment.
 */
package graphql

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

/** One page of the signed-in user's bonus operations (PrivilegesHistoryRepository), newest first. */
data class PrivilegesHistoryQuery(
    val clientId: String,
    val cityCode: String,
    val filter: PrivilegesHistoryFilterInput,
    val page: Int,
    val pageSize: Int,
) : GsonOperation<PrivilegesHistoryQuery.Data>(
    Data::class.java,
    "query privilegesHistory(\$clientId: String!, \$cityCode: ID!, \$filter: PrivilegesHistoryFilterInput!, \$page: Int!, " +
        "\$pageSize: Int!) @access(token: \$clientId) @city(id: \$cityCode) { privileges { history(filter: \$filter, " +
        "page: \$page, pageSize: \$pageSize) { page { items { ...HistoryItemFragment } } } } } " +
        "fragment HistoryItemFragment on PrivilegeHistoryItem { operationType name amount createdAt expiresAt expiredText }"
), Query<PrivilegesHistoryQuery.Data> {

    /**
     * Every level down to the items is nullable, so readers have to step through them with safe
     * calls.
     */
    data class Data(val privileges: Privileges?) : Query.Data

    data class Privileges(val history: History?)

    data class History(val page: Page?)

    data class Page(val items: List<Item>?)

    /** An item carries the fragment's fields themselves, as the fragment spread puts them. */
    data class Item(
        val operationType: String?,
        val name: String?,
        val amount: Int?,
        val createdAt: String?,
        val expiresAt: String?,
        val expiredText: String?,
    ) {
        /**
         * The fragment is rebuilt from the item's own fields on every read, so it always matches
         * them.
         */
        val historyItemFragment: HistoryItemFragment
            get() = HistoryItemFragment(operationType, name, amount, createdAt, expiresAt, expiredText)
    }

    /** Dates are ISO-8601 instants. */
    data class HistoryItemFragment(
        val operationType: String?,
        val name: String?,
        val amount: Int?,
        val createdAt: String?,
        val expiresAt: String?,
        val expiredText: String?,
    )
}

/** The history filter: the operation type (none: all), the period and, for PERIOD, its bounds (ISO-8601). */
data class PrivilegesHistoryFilterInput(
    val operationType: String?,
    val period: String,
    val startsAt: String?,
    val endsAt: String?,
)
