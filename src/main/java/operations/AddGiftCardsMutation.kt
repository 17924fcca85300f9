package operations

import com.apollographql.apollo3.api.Mutation
import f60.CartFragmentDto
import inputs.LoyaltyCardInput
import ru.ixvaza.graphql.api.GsonOperation

data class AddGiftCardsMutation(
    val cartId: String,
    val cards: List<LoyaltyCardInput>,
    val publicId: String,
    val regionId: String,
) : GsonOperation<AddGiftCardsMutation.Data>(
    Data::class.java,
    "mutation addGiftCards(\$cartId: ID!, \$cards: [LoyaltyCardInput!]!, \$publicId: String!, \$regionId: ID!) { payload: addGiftCards(cartId: \$cartId, cards: \$cards, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Mutation<AddGiftCardsMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
