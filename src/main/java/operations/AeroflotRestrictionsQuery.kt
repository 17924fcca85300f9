/*
 * Asks the server for a cart's Aeroflot restrictions by cart, public id and region. The answer's
 * payload holds a restrictions object that is nested down to each product's article, name, price
 * and images.
 */
package operations

import ax.AeroflotRestrictionsResponse
import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

data class AeroflotRestrictionsQuery(
    val cartId: String,
    val publicId: String,
    val regionId: String,
) : GsonOperation<AeroflotRestrictionsQuery.Data>(
    Data::class.java,
    "query aeroflotRestrictions(\$cartId: ID!, \$publicId: String!, \$regionId: ID!) { payload: aeroflotRestrictions(cartId: \$cartId, publicId: \$publicId, regionId: \$regionId) { restrictions { info { info { reason items { product { article product { name { value } price { value } images { imageList { items { image { src alt retinaSrc } } } } } } } } } } } }"
), Query<AeroflotRestrictionsQuery.Data> {

    /**
     * Named payload to match the alias in the document; null when none comes back.
     */
    data class Data(val payload: Payload?) : Query.Data
    data class Payload(val restrictions: AeroflotRestrictionsResponse.Restrictions?)
}
