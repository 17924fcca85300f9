/*
 * Lists partner loyalty programs for a cart, user and region, all passed as plain arguments. Under
 * the payload alias, each item's name, logo, code and info are read into
 * LoyaltyCardsResponse.Card.
 */
package operations

import ax.LoyaltyCardsResponse
import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

data class PartnersLoyaltyProgramsQuery(
    val cartId: String,
    val publicId: String,
    val regionId: String,
) : GsonOperation<PartnersLoyaltyProgramsQuery.Data>(
    Data::class.java,
    "query partnersLoyaltyPrograms(\$cartId: ID!, \$publicId: String!, \$regionId: ID!) { payload: partnersLoyaltyPrograms(cartId: \$cartId, publicId: \$publicId, regionId: \$regionId) { items { name logo code info { loyaltyProgramInfo { image link index } } } } }"
), Query<PartnersLoyaltyProgramsQuery.Data> {

    data class Data(val payload: Payload?) : Query.Data
    data class Payload(val items: List<LoyaltyCardsResponse.Card>?)
}
