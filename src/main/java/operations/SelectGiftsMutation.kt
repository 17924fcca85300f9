/*
 * Sends the gifts chosen for a cart's basket, and reads back the whole cart through CartFragment,
 * whose document is appended to the text. cartId, publicId and regionId are plain arguments rather
 * than directives, and the reply is aliased to payload. loyalty has no default, so callers pass
 * Optional.Absent to omit it.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import f60.CartFragmentDto
import inputs.GiftSelection
import inputs.LoyaltyInput
import ru.ixvaza.graphql.api.GsonOperation

data class SelectGiftsMutation(
    val cartId: String,
    val basketId: String,
    val gifts: List<GiftSelection>,
    val loyalty: Optional<LoyaltyInput?>,
    val publicId: String,
    val regionId: String,
) : GsonOperation<SelectGiftsMutation.Data>(
    Data::class.java,
    "mutation selectGifts(\$cartId: ID!, \$basketId: ID!, \$gifts: [GiftSelection!]!, \$loyalty: LoyaltyInput, \$publicId: String!, \$regionId: ID!) { payload: selectGifts(cartId: \$cartId, basketId: \$basketId, gifts: \$gifts, loyalty: \$loyalty, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Mutation<SelectGiftsMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
