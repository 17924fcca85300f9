/*
 * Fetches a page of orders through orders(...).connection(first, offset), spreading
 * OrdersConnection. For example, first = 20 and offset = 40 asks for twenty orders starting after
 * the fortieth. Both OrdersConnection's and OrderShort's definitions are appended, with a space
 * between them, and vendorName and orderFilter default to Absent, which omits them.
 */
package operations

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import fragment.OrderShort
import fragment.OrdersConnection
import input.OrderFilter
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.VendorNameEnum

/** A page of the user's orders, [first] of them from [offset], as the filter selects. */
data class OrdersQuery(
    val userId: String,
    val cityCode: String,
    val vendorName: Optional<VendorNameEnum?> = Optional.Absent,
    val orderFilter: Optional<OrderFilter?> = Optional.Absent,
    val first: Int,
    val offset: Int,
) : GsonOperation<OrdersQuery.Data>(
    Data::class.java,
    "query orders(\$userId: String!, \$cityCode: ID!, \$vendorName: VendorNameEnum, \$orderFilter: OrderFilter, \$first: Int!, \$offset: Int!) " +
        "@access(token: \$userId) @city(id: \$cityCode) { " +
        "orders(vendorName: \$vendorName, filter: \$orderFilter) { connection(first: \$first, offset: \$offset) { ...OrdersConnection } } } " +
        OrdersConnection.FRAGMENT_DEFINITION + " " + OrderShort.FRAGMENT_DEFINITION
), Query<OrdersQuery.Data> {

    data class Data(val orders: Orders?) : Query.Data

    data class Orders(val connection: OrdersConnection?)
}
