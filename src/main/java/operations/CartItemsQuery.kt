/*
 * Fetches a cart's items, optionally for one vendor. The CartItemsFragment spread is defined by
 * CartBundlesDto.DOCUMENT appended to the query, because GraphQL needs every spread fragment
 * defined in the document.
 */
package operations

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import f60.CartBundlesDto
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.VendorNameEnum

/**
 * Optional.Absent leaves vendorName out; the enum inside is non-null, so an explicit null is never
 * sent.
 */
data class CartItemsQuery(
    val cartId: String,
    val publicId: String,
    val regionId: String,
    val vendorName: Optional<VendorNameEnum>,
) : GsonOperation<CartItemsQuery.Data>(
    Data::class.java,
    "query cartItems(\$cartId: ID!, \$publicId: String!, \$regionId: ID!, \$vendorName: VendorNameEnum) { payload: cartItems(cartId: \$cartId, publicId: \$publicId, regionId: \$regionId, vendorName: \$vendorName) { ...CartItemsFragment } }" + CartBundlesDto.DOCUMENT
), Query<CartItemsQuery.Data> {

    data class Data(val payload: Payload?) : Query.Data
    data class Payload(val fragment: CartBundlesDto?)
}
