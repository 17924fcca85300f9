/*
 * Removes a bundle from the cart and returns the updated cart through payload, cart and the
 * CartFragment fields. Those fields are defined by the appended CartFragmentDto.DOCUMENT.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import f60.CartFragmentDto
import inputs.LoyaltyInput
import ru.ixvaza.graphql.api.GsonOperation

/**
 * loyalty has no default: Optional.Absent leaves it out of the variables, and Optional.Present
 * sends it, null included.
 */
data class DeleteBundleMutation(
    val cartId: String,
    val bundleId: String,
    val loyalty: Optional<LoyaltyInput?>,
    val publicId: String,
    val regionId: String,
) : GsonOperation<DeleteBundleMutation.Data>(
    Data::class.java,
    "mutation deleteBundle(\$cartId: ID!, \$bundleId: ID!, \$loyalty: LoyaltyInput, \$publicId: String!, \$regionId: ID!) { payload: deleteBundle(cartId: \$cartId, bundleId: \$bundleId, loyalty: \$loyalty, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Mutation<DeleteBundleMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
