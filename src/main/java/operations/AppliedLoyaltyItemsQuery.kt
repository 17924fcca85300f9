/*
 * Asks for the loyalty items applied to a cart, each with its name and number, under the payload
 * alias that Data reads.
 */
package operations

import ax.AppliedCardsResponse
import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

data class AppliedLoyaltyItemsQuery(
    val cartId: String,
    val publicId: String,
    val regionId: String,
) : GsonOperation<AppliedLoyaltyItemsQuery.Data>(
    Data::class.java,
    "query appliedLoyaltyItems(\$cartId: ID!, \$publicId: String!, \$regionId: ID!) { payload: appliedLoyaltyItems(cartId: \$cartId, publicId: \$publicId, regionId: \$regionId) { items { name number } } }"
), Query<AppliedLoyaltyItemsQuery.Data> {

    data class Data(val payload: Payload?) : Query.Data
    /**
     * Null when the server sends no items list, which differs from an empty list.
     */
    data class Payload(val items: List<AppliedCardsResponse.AppliedCard>?)
}
