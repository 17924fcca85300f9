/*
 * Removes several cart items at once and returns the updated cart the same way as the single-item
 * delete. CartFragmentDto.DOCUMENT is appended for the fragment.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import f60.CartFragmentDto
import inputs.LoyaltyInput
import ru.ixvaza.graphql.api.GsonOperation

/**
 * ids is declared [ID!]! in the document, so the list and each id must be non-null, matching
 * List<String>. The type itself does not rule out an empty list.
 */
data class DeleteItemsMutation(
    val cartId: String,
    val ids: List<String>,
    val loyalty: Optional<LoyaltyInput?>,
    val publicId: String,
    val regionId: String,
) : GsonOperation<DeleteItemsMutation.Data>(
    Data::class.java,
    "mutation deleteItems(\$cartId: ID!, \$ids: [ID!]!, \$loyalty: LoyaltyInput, \$publicId: String!, \$regionId: ID!) { payload: deleteItems(cartId: \$cartId, ids: \$ids, loyalty: \$loyalty, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Mutation<DeleteItemsMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
