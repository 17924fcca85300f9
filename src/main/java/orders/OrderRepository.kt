/*
 * Declares the order operations the screens use: whole and paged order lists that take the same
 * period, date, search and filter arguments, one order's details, cancel reasons and cancellation,
 * possible payments and a change of payment, and a paging flow.
 */
package orders

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import pagination.PageResult
import ru.ixvaza.repo.orders.model.OrderListFilter
import ru.ixvaza.repo.orders.model.OrderPeriodType
import ru.ixvaza.repo.orders.model.UserOrderCancelReason
import ru.ixvaza.repo.orders.model.UserOrderFull
import ru.ixvaza.repo.orders.model.UserOrderPossiblePayments
import ru.ixvaza.repo.orders.model.UserOrderShort
import ru.ixvaza.type.PaymentEnum
import java.util.Date

/** The signed-in user's orders (ru.ixvaza.repo.orders.OrdersRepositoryImpl). */
interface OrderRepository {
    suspend fun getUserOrders(
        type: OrderPeriodType?,
        customStartDate: Date?,
        customEndDate: Date?,
        search: String?,
        filter: OrderListFilter?
    ): List<UserOrderShort>

    /**
     * offset and limit pick the slice, and the returned PageResult says whether more orders
     * remain; OrdersPagingSource passes that flag on.
     */
    suspend fun getUserOrdersPage(
        offset: Int,
        limit: Int,
        type: OrderPeriodType?,
        customStartDate: Date?,
        customEndDate: Date?,
        search: String?,
        filter: OrderListFilter?
    ): PageResult<UserOrderShort>

    suspend fun getCancelOrderReasons(): List<UserOrderCancelReason>

    suspend fun getUserOrder(orderId: String?): UserOrderFull?

    suspend fun confirmCancellation(orderId: String?, reason: String?): Boolean

    suspend fun getPossiblePayments(orderId: String?): UserOrderPossiblePayments?

    suspend fun updateOrderPayment(orderId: String?, paymentType: PaymentEnum?, paymentId: Int?)

    /**
     * Unlike the other list calls, this one takes a non-null text filter and chip filter, and the
     * flow's items are typed only as Any.
     */
    fun getUserOrdersFlow(
        pageSize: Int,
        type: OrderPeriodType?,
        customStartDate: Date?,
        customEndDate: Date?,
        textFilter: String,
        chipFilter: OrderListFilter
    ): Flow<PagingData<Any>>
}
