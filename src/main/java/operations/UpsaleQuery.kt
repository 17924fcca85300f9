/*
 * Fetches upsale offers for a cart, passing cart, user and region as plain arguments. Each
 * upsale's groups list items, and each item has its own product and a related product, both spread
 * as CartProduct, whose text is appended. Items parse into UpsaleDto.
 */
package operations

import com.apollographql.apollo3.api.Query
import f60.CartProductDocument
import f60.UpsaleDto
import ru.ixvaza.graphql.api.GsonOperation

data class UpsaleQuery(
    val cartId: String,
    val publicId: String,
    val regionId: String,
) : GsonOperation<UpsaleQuery.Data>(
    Data::class.java,
    "query upsale(\$cartId: ID!, \$publicId: String!, \$regionId: ID!) { payload: upsale(cartId: \$cartId, publicId: \$publicId, regionId: \$regionId) { items { upsale { id name groups { id name items { item { id name type product { product { ...CartProduct } } related { product { ...CartProduct } } } } } } } } }" + CartProductDocument
), Query<UpsaleQuery.Data> {

    data class Data(val payload: Payload?) : Query.Data
    data class Payload(val items: List<Item>?)
    data class Item(val upsale: UpsaleDto)
}
