/*
 * Loads a client's privileges history from the GraphQL backend one page at a time and exposes it
 * as paging flows. getPrivilegesHistoryList runs a single query for a given page. The two pager
 * factories build PrivilegesHistoryPagingSource instances and pass them this repository, either
 * with an explicit date range or with a period mapped from UI state. The client id and city code
 * come from state held by BaseRepository.
 */
package ru.ixvaza.privileges

import com.apollographql.apollo3.ApolloClient
import graphql.PrivilegesHistoryQuery
import java.util.Date
import mapper.PrivilegesMapper
import pagination.PageResult
import ru.ixvaza.common.paging.createConfig
import ru.ixvaza.common.paging.createPager
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.privileges.model.PrivilegesHistoryItem as PrivilegeHistoryItem
import ru.ixvaza.privileges.model.PrivilegesHistoryFilter
import ru.ixvaza.privileges.model.PrivilegesHistoryOperationEnum
import ru.ixvaza.privileges.model.PrivilegesPeriodFilterEnum
import ru.ixvaza.privileges.presentation.history.mvi.PrivilegesPeriodFilterStateEnum
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import source.PrivilegesHistoryPagingSource

class PrivilegesHistoryRepository(
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val privilegesMapper: PrivilegesMapper,
    private val apolloClient: ApolloClient,
) : BaseRepository(
    apolloClient = apolloClient,
    preferences = preferences,
    encryptedPreferences = encryptedPreferences
) {

    /**
     * Any null link in the privileges→history→page→items chain gives an empty list. The second
     * PageResult argument is true only for a full page: with pageSize 20, 20 items means more may
     * follow and 13 means this is the last page.
     */
    suspend fun getPrivilegesHistoryList(
        page: Int,
        pageSize: Int,
        appliedFilter: PrivilegesHistoryFilter?
    ): PageResult<PrivilegeHistoryItem> {
        val filter = privilegesMapper.mapFilter(appliedFilter)
        return (executeQuery {
            apolloClient.query(
                PrivilegesHistoryQuery(
                    clientId = publicUserIdOrEmpty,
                    cityCode = cityCode,
                    filter = filter,
                    page = page,
                    pageSize = pageSize
                )
            ).execute()
        }
            .privileges
            ?.history
            ?.page
            ?.items
            ?.map { privilegesMapper.mapHistoryItem(it.historyItemFragment) } ?: emptyList())
            .let { privilegesList ->
                PageResult(
                    privilegesList,
                    privilegesList.size == pageSize
                )
            }
    }

    /**
     * The initial load equals pageSize, so the first page is the same size as the rest; each
     * source is fixed to the PERIOD period with the given start and end dates.
     */
    fun historyPagingSource(
        pageSize: Int,
        startTime: Date,
        endTime: Date,
        privilegeHistoryOperationEnum: PrivilegesHistoryOperationEnum,
    ) = createPager(
        createConfig(pageSize, initialLoadSize = pageSize),
    ) {
        PrivilegesHistoryPagingSource(
            repository = this,
            startAt = startTime,
            endAt = endTime,
            operation = privilegeHistoryOperationEnum,
            period = PrivilegesPeriodFilterEnum.PERIOD,
        )
    }.flow

    /**
     * This uses the same pager setup but passes no dates, so the source's default start and end
     * apply, and the period is mapped from the UI filter state.
     */
    fun historyPagingSourceForPeriod(
        pageSize: Int,
        privilegeHistoryOperationEnum: PrivilegesHistoryOperationEnum,
        periodFilterStateEnum: PrivilegesPeriodFilterStateEnum,
    ) = createPager(
        createConfig(pageSize, initialLoadSize = pageSize),
    ) {
        PrivilegesHistoryPagingSource(
            repository = this,
            operation = privilegeHistoryOperationEnum,
            period = privilegesMapper.mapPeriod(periodFilterStateEnum),
        )
    }.flow
}
