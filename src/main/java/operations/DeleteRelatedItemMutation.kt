/*
 * Removes a related item named by cartId, parentCartId and cartItemId. It returns the updated cart
 * through payload, cart and the CartFragment fields defined by the appended
 * CartFragmentDto.DOCUMENT.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import f60.CartFragmentDto
import ru.ixvaza.graphql.api.GsonOperation

/**
 * Unlike the other delete mutations, it takes no loyalty input.
 */
data class DeleteRelatedItemMutation(
    val cartId: String,
    val parentCartId: String,
    val cartItemId: String,
    val publicId: String,
    val regionId: String,
) : GsonOperation<DeleteRelatedItemMutation.Data>(
    Data::class.java,
    "mutation deleteRelatedItem(\$cartId: ID!, \$parentCartId: ID!, \$cartItemId: ID!, \$publicId: String!, \$regionId: ID!) { payload: deleteRelatedItem(cartId: \$cartId, parentCartId: \$parentCartId, cartItemId: \$cartItemId, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Mutation<DeleteRelatedItemMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
