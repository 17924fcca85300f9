/*
 * Asks which payments an order still allows, by order id and access token, with userId as the
 * @access token and cityCode as the @city value. The PossiblePaymentList fragment is spread under
 * paymentList, and its definition is appended to the text. vendorName defaults to Absent, which
 * leaves that variable out.
 */
package operations

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import fragment.PossiblePaymentList
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.VendorNameEnum

/** The ways the user's order may still be paid. */
data class PossiblePaymentsQuery(
    val userId: String,
    val cityCode: String,
    val vendorName: Optional<VendorNameEnum?> = Optional.Absent,
    val accessToken: String,
    val orderId: String?,
) : GsonOperation<PossiblePaymentsQuery.Data>(
    Data::class.java,
    "query possiblePayments(\$userId: String!, \$cityCode: ID!, \$vendorName: VendorNameEnum, \$accessToken: String!, \$orderId: ID) " +
        "@access(token: \$userId) @city(id: \$cityCode) { " +
        "possiblePayments(orderId: \$orderId, accessToken: \$accessToken, vendorName: \$vendorName) { paymentList { ...PossiblePaymentList } } } " +
        PossiblePaymentList.FRAGMENT_DEFINITION
), Query<PossiblePaymentsQuery.Data> {

    data class Data(val possiblePayments: PossiblePayments?) : Query.Data

    /**
     * paymentList holds the fragment's own type, not a wrapper.
     */
    data class PossiblePayments(val paymentList: PossiblePaymentList?)
}
