/*
 * Changes a cart's discounts, with an optional loyalty input and the choice of whether to add the
 * marketing price, then reads the cart back through CartFragment, whose document is appended.
 * Neither optional has a default, and Optional.Absent leaves that variable out. The result is
 * aliased to payload.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import f60.CartFragmentDto
import inputs.LoyaltyInput
import ru.ixvaza.graphql.api.GsonOperation

data class UpdateCartDiscountsMutation(
    val cartId: String,
    val loyalty: Optional<LoyaltyInput?>,
    val addMarketingPrice: Optional<Boolean>,
    val publicId: String,
    val regionId: String,
) : GsonOperation<UpdateCartDiscountsMutation.Data>(
    Data::class.java,
    "mutation updateCartDiscounts(\$cartId: ID!, \$loyalty: LoyaltyInput, \$addMarketingPrice: Boolean, \$publicId: String!, \$regionId: ID!) { payload: updateCartDiscounts(cartId: \$cartId, loyalty: \$loyalty, addMarketingPrice: \$addMarketingPrice, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Mutation<UpdateCartDiscountsMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
