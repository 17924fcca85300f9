/*
 * Sends cancelOrder and reads back whether it succeeded. The @access and @city directives carry
 * userId and cityCode, while orderId, accessToken and message are arguments of cancelOrder itself.
 * message defaults to Optional.Absent, which leaves the variable out, unlike
 * Optional.Present(null).
 */
package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import ru.ixvaza.graphql.api.GsonOperation

/** Cancels the user's order, with the reason's text as [message]. */
data class CancelOrderMutation(
    val orderId: String?,
    val accessToken: String,
    val message: Optional<String?> = Optional.Absent,
    val userId: String,
    val cityCode: String,
) : GsonOperation<CancelOrderMutation.Data>(
    Data::class.java,
    "mutation cancelOrder(\$orderId: ID, \$accessToken: String!, \$message: String, \$userId: String!, \$cityCode: ID!) " +
        "@access(token: \$userId) @city(id: \$cityCode) { " +
        "cancelOrder(id: \$orderId, accessToken: \$accessToken, message: \$message) { success } }"
), Mutation<CancelOrderMutation.Data> {

    /**
     * Null when the server returns no cancelOrder result.
     */
    data class Data(val cancelOrder: CancelOrder?) : Mutation.Data

    /**
     * success is nullable, so a missing value reads as null rather than false.
     */
    data class CancelOrder(val success: Boolean?)
}
