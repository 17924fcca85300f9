/*
 * Builds the orderClaim mutation from the order code, the claim type, the article counts passed as
 * the items argument and a comment, under the user's @access token and @city. files and note
 * default to Optional.Absent, which leaves those nullable variables out of the request, while
 * Optional.Present(null) would send an explicit null. Data, OrderClaim and Claim follow the
 * reply's nesting, and every level is nullable.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import gb0.UploadFile
import orderdata.ArticleCount
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.OrderRequestTypeEnum

/**
 * Sends a claim (exchange, refund or repair) on products of the user's order, with a comment and
 * photos; the answer is the claim's status (CREATED or UPDATED), its number and the shop's message.
 */
data class OrderClaimMutation(
    val publicId: String,
    val cityCode: String,
    val orderCode: String,
    val orderRequestTypeEnum: OrderRequestTypeEnum,
    val itemNumbers: List<ArticleCount>,
    val comment: String,
    val files: Optional<List<UploadFile>?> = Optional.Absent,
    val note: Optional<String?> = Optional.Absent,
) : GsonOperation<OrderClaimMutation.Data>(
    Data::class.java,
    "mutation orderClaim(\$publicId: String!, \$cityCode: ID!, \$orderCode: ID!, \$orderRequestTypeEnum: OrderRequestTypeEnum!, " +
        "\$itemNumbers: [OrderClaimItemInput!]!, \$comment: String!, \$files: [UploadFileInput!], \$note: String) " +
        "@access(token: \$publicId) @city(id: \$cityCode) { " +
        "orderClaim(orderCode: \$orderCode, type: \$orderRequestTypeEnum, items: \$itemNumbers, comment: \$comment, files: \$files, note: \$note) " +
        "{ claim { status number message } } }"
), Mutation<OrderClaimMutation.Data> {

    data class Data(val orderClaim: OrderClaim?) : Mutation.Data

    data class OrderClaim(val claim: Claim?)

    data class Claim(val status: String?, val number: String?, val message: String?)
}
