/*
 * Fetches a cart by cart, public id and region. The answer nests payload, cart and the
 * CartFragment fields, whose definition CartFragmentDto.DOCUMENT appends to the query text.
 */
package operations

import com.apollographql.apollo3.api.Query
import f60.CartFragmentDto
import ru.ixvaza.graphql.api.GsonOperation

data class CartQuery(
    val cartId: String,
    val publicId: String,
    val regionId: String,
) : GsonOperation<CartQuery.Data>(
    Data::class.java,
    "query cart(\$cartId: ID!, \$publicId: String!, \$regionId: ID!) { payload: cart(cartId: \$cartId, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Query<CartQuery.Data> {

    data class Data(val payload: Payload?) : Query.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
