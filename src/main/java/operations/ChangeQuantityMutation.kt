/*
 * Sets one cart item's quantity and returns the updated cart through the same payload, cart and
 * CartFragment nesting as the cart query. CartFragmentDto.DOCUMENT is appended for the fragment's
 * definition.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import f60.CartFragmentDto
import inputs.LoyaltyInput
import ru.ixvaza.graphql.api.GsonOperation

/**
 * addMarketingPrice and loyalty have no defaults, so each call must choose Optional.Absent to
 * leave the variable out or Optional.Present to send a value or an explicit null.
 */
data class ChangeQuantityMutation(
    val cartId: String,
    val id: String,
    val quantity: Int,
    val addMarketingPrice: Optional<Boolean?>,
    val loyalty: Optional<LoyaltyInput?>,
    val publicId: String,
    val regionId: String,
) : GsonOperation<ChangeQuantityMutation.Data>(
    Data::class.java,
    "mutation changeQuantity(\$cartId: ID!, \$id: ID!, \$quantity: Int!, \$addMarketingPrice: Boolean, \$loyalty: LoyaltyInput, \$publicId: String!, \$regionId: ID!) { payload: changeQuantity(cartId: \$cartId, id: \$id, quantity: \$quantity, addMarketingPrice: \$addMarketingPrice, loyalty: \$loyalty, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Mutation<ChangeQuantityMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
