/*
 * Removes one cart item by id and returns the updated cart through payload, cart and the
 * CartFragment fields. CartFragmentDto.DOCUMENT defines those fields after the query text.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import f60.CartFragmentDto
import inputs.LoyaltyInput
import ru.ixvaza.graphql.api.GsonOperation

/**
 * The \$ escapes in the document keep GraphQL variables out of Kotlin's string templates.
 */
data class DeleteItemMutation(
    val cartId: String,
    val id: String,
    val loyalty: Optional<LoyaltyInput?>,
    val publicId: String,
    val regionId: String,
) : GsonOperation<DeleteItemMutation.Data>(
    Data::class.java,
    "mutation deleteItem(\$cartId: ID!, \$id: ID!, \$loyalty: LoyaltyInput, \$publicId: String!, \$regionId: ID!) { payload: deleteItem(cartId: \$cartId, id: \$id, loyalty: \$loyalty, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Mutation<DeleteItemMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
