/*
 * Sets an order's payment type, and optionally a payment id, given the order id and its access
 * token. userId is the @access token and cityCode the @city value. paymentId defaults to Absent
 * and is then left out, while orderId and paymentType are nullable and sent as given.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.PaymentEnum

/** Sets the way the user's order is to be paid. */
data class UpdateOrderPaymentMutation(
    val userId: String,
    val cityCode: String,
    val accessToken: String,
    val orderId: String?,
    val paymentType: PaymentEnum?,
    val paymentId: Optional<Int?> = Optional.Absent,
) : GsonOperation<UpdateOrderPaymentMutation.Data>(
    Data::class.java,
    "mutation updateOrderPayment(\$userId: String!, \$cityCode: ID!, \$accessToken: String!, \$orderId: ID, \$paymentType: PaymentEnum, \$paymentId: Int) " +
        "@access(token: \$userId) @city(id: \$cityCode) { " +
        "updateOrderPayment(orderId: \$orderId, accessToken: \$accessToken, paymentType: \$paymentType, paymentId: \$paymentId) { success } }"
), Mutation<UpdateOrderPaymentMutation.Data> {

    data class Data(val updateOrderPayment: Result?) : Mutation.Data

    /**
     * success is nullable too, so a Result may come back with no flag at all.
     */
    data class Result(val success: Boolean?)
}
