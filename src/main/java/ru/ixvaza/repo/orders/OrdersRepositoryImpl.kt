/*
 * Reads and changes a signed-in user's orders through GraphQL queries and mutations sent with an
 * Apollo client, and turns the responses into app models with OrdersMapper. Every request takes
 * the user id and city code, and most also take the vendor name and access token, from properties
 * that BaseRepository builds over the two preference stores. The list methods share one filter
 * path: period type, custom dates, search text and chip filter go through the mapper's
 * createOrderFilter. All calls but updateOrderPayment run inside executeRequest. The paging flow
 * hands this repository to each OrdersPagingSource it creates.
 */
package ru.ixvaza.repo.orders

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import operations.CancelOrderMutation
import operations.CancelOrderReasonsQuery
import operations.OrderQuery
import operations.OrdersQuery
import operations.PossiblePaymentsQuery
import operations.UpdateOrderPaymentMutation
import orders.OrderRepository
import orders.OrdersPagingSource
import ru.ixvaza.common.paging.createConfig
import ru.ixvaza.common.paging.createPagerFromFactory
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.repo.orders.model.OrderListFilter
import ru.ixvaza.repo.orders.model.OrderPeriodType
import ru.ixvaza.repo.orders.model.UserOrderCancelReason
import ru.ixvaza.repo.orders.model.UserOrderFull
import ru.ixvaza.repo.orders.model.UserOrderPossiblePayments
import ru.ixvaza.repo.orders.model.UserOrderShort
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.type.PaymentEnum
import pagination.PageResult
import java.util.Date

/**
 * Keeps the Apollo client and mapper for its own calls and passes the client and both preference
 * stores up to BaseRepository.
 */
class OrdersRepositoryImpl(
    private val apolloClient: ApolloClient,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val ordersMapper: OrdersMapper
) : BaseRepository(apolloClient, preferences, encryptedPreferences), OrderRepository {

    /**
     * Returns only a preview of the list: the query asks for the first five matching orders from
     * offset zero, whatever the filters are.
     */
    override suspend fun getUserOrders(
        type: OrderPeriodType?,
        customStartDate: Date?,
        customEndDate: Date?,
        search: String?,
        filter: OrderListFilter?
    ): List<UserOrderShort> {
        // A null search is sent as an empty string, and a null filter is sent as
        // OrderListFilter.None, so the filter object always has values.
        val response = executeRequest {
            apolloClient
                .query(
                    OrdersQuery(
                        userId = publicUserIdOrEmpty,
                        cityCode = cityCode,
                        vendorName = vendorName,
                        orderFilter = Optional.Present(
                            ordersMapper.createOrderFilter(
                                type = type,
                                startDate = customStartDate,
                                endDate = customEndDate,
                                textFilter = search.orEmpty(),
                                chipFilter = filter ?: OrderListFilter.None
                            )
                        ),
                        first = 5,
                        offset = 0
                    )
                )
                .execute()
        }

        // If the response has no orders or no connection, the mapper gets null and decides the
        // result.
        val orders = ordersMapper.mapOrdersShort(response.orders?.connection?.items)

        return orders
    }

    /**
     * The caller's limit is sent as the query's first argument and its offset unchanged, so pages
     * are cut on the server.
     */
    override suspend fun getUserOrdersPage(
        offset: Int,
        limit: Int,
        type: OrderPeriodType?,
        customStartDate: Date?,
        customEndDate: Date?,
        search: String?,
        filter: OrderListFilter?
    ): PageResult<UserOrderShort> {
        val response = executeRequest {
            apolloClient
                .query(
                    OrdersQuery(
                        userId = publicUserIdOrEmpty,
                        cityCode = cityCode,
                        vendorName = vendorName,
                        orderFilter = Optional.Present(
                            ordersMapper.createOrderFilter(
                                type = type,
                                startDate = customStartDate,
                                endDate = customEndDate,
                                textFilter = search.orEmpty(),
                                chipFilter = filter ?: OrderListFilter.None
                            )
                        ),
                        first = limit,
                        offset = offset
                    )
                )
                .execute()
        }

        // This is the items object of the connection; its own items list is what the page size
        // check counts.
        val connection = response.orders?.connection?.items
        val orders = ordersMapper.mapOrdersShort(connection)

        // A full page means more orders may follow
        val hasMore = connection?.items?.size == limit

        // For example, with limit 20, a reply of 20 items gives hasMore true and a reply of 7
        // gives false. A missing connection makes the size null, which never equals limit, so
        // hasMore is false.
        return PageResult(items = orders, hasMore = hasMore)
    }

    /**
     * Sends no vendor name or access token, only the user id and city code.
     */
    override suspend fun getCancelOrderReasons(): List<UserOrderCancelReason> {
        val response = executeRequest {
            apolloClient
                .query(
                    CancelOrderReasonsQuery(
                        userId = publicUserIdOrEmpty,
                        cityCode = cityCode
                    )
                )
                .execute()
        }

        return ordersMapper.mapCancelReasons(response.cancelOrderReasons)
    }

    override suspend fun getUserOrder(orderId: String?): UserOrderFull? {
        // The token is read once, before the request block that captures it.
        val accessToken = accessTokenOrEmpty
        val response = executeRequest {
            apolloClient
                .query(
                    OrderQuery(
                        userId = publicUserIdOrEmpty,
                        cityCode = cityCode,
                        vendorName = vendorName,
                        accessToken = accessToken,
                        orderId = orderId
                    )
                )
                .execute()
        }
        // A missing order or missing details is passed to the mapper as null, which is how a null
        // UserOrderFull can come back.
        return ordersMapper.mapOrderFull(response.order?.details)
    }

    override suspend fun confirmCancellation(orderId: String?, reason: String?): Boolean {
        val accessToken = accessTokenOrEmpty
        // A null reason becomes an absent message argument rather than an explicit null.
        val response = executeRequest {
            apolloClient
                .mutation(
                    CancelOrderMutation(
                        orderId = orderId,
                        accessToken = accessToken,
                        message = Optional.presentIfNotNull(reason),
                        userId = publicUserIdOrEmpty,
                        cityCode = cityCode
                    )
                )
                .execute()
        }
        // A missing cancelOrder result or a null success flag both count as a failed cancellation.
        return response.cancelOrder?.success ?: false
    }

    override suspend fun getPossiblePayments(orderId: String?, ): UserOrderPossiblePayments? {
        val accessToken = accessTokenOrEmpty
        val response = executeRequest {
            apolloClient
                .query(
                    PossiblePaymentsQuery(
                        userId = publicUserIdOrEmpty,
                        cityCode = cityCode,
                        vendorName = vendorName,
                        accessToken = accessToken,
                        orderId = orderId
                    )
                )
                .execute()
        }

        // A missing possiblePayments result hands the mapper a null list.
        return ordersMapper.mapPossiblePayments(response.possiblePayments?.paymentList)
    }

    override suspend fun updateOrderPayment(orderId: String?, paymentType: PaymentEnum?, paymentId: Int?) {
        val accessToken = accessTokenOrEmpty
        // A null paymentId is sent as Optional.Absent, so that argument is left out of the
        // mutation. This call is not wrapped in executeRequest, and its response is never read.
        apolloClient
            .mutation(
                UpdateOrderPaymentMutation(
                    userId = publicUserIdOrEmpty,
                    cityCode = cityCode,
                    accessToken = accessToken,
                    orderId = orderId,
                    paymentType = paymentType,
                    paymentId = if (paymentId == null) Optional.Absent else Optional.Present(paymentId)
                )
            )
            .execute()
    }

    /**
     * The factory lambda builds a fresh OrdersPagingSource each time the pager asks for one, and
     * every source gets the same period, dates and filters. The non-null textFilter and chipFilter
     * here map to the nullable search and filter of the page method.
     */
    override fun getUserOrdersFlow(
        pageSize: Int,
        type: OrderPeriodType?,
        customStartDate: Date?,
        customEndDate: Date?,
        textFilter: String,
        chipFilter: OrderListFilter
    ) = createPagerFromFactory(
        pagingConfig = createConfig(pageSize),
        pagingSourceFactory = {
            OrdersPagingSource(
                repo = this,
                type = type,
                customStartDate = customStartDate,
                customEndDate = customEndDate,
                search = textFilter,
                filter = chipFilter
            )
        }
    ).flow
}
