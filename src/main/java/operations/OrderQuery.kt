/*
 * Requests one order by its id and access token, with userId as the @access token and cityCode as
 * the @city value. The OrderDetails fragment is spread under details, and its definition is
 * appended to the text so the document defines every fragment it uses. vendorName defaults to
 * Absent, and orderId may be null.
 */
package operations

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import fragment.OrderDetails
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.VendorNameEnum

/** One order of the user with all its details. */
data class OrderQuery(
    val userId: String,
    val cityCode: String,
    val vendorName: Optional<VendorNameEnum?> = Optional.Absent,
    val accessToken: String,
    val orderId: String?,
) : GsonOperation<OrderQuery.Data>(
    Data::class.java,
    "query order(\$userId: String!, \$cityCode: ID!, \$vendorName: VendorNameEnum, \$accessToken: String!, \$orderId: ID) " +
        "@access(token: \$userId) @city(id: \$cityCode) { " +
        "order(id: \$orderId, accessToken: \$accessToken, vendorName: \$vendorName) { details { ...OrderDetails } } } " +
        OrderDetails.FRAGMENT_DEFINITION
), Query<OrderQuery.Data> {

    data class Data(val order: Order?) : Query.Data

    /**
     * details is parsed straight into the fragment's own type, OrderDetails.
     */
    data class Order(val details: OrderDetails?)
}
