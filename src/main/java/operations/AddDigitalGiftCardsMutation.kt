package operations

import cartinput.DigitalGiftCardInput
import com.apollographql.apollo3.api.Mutation
import f60.CartFragmentDto
import ru.ixvaza.graphql.api.GsonOperation

/** Puts digital gift cards (GiftCardsViewModel's checkout) into the cart. */
data class AddDigitalGiftCardsMutation(
    val cartId: String,
    val cards: List<DigitalGiftCardInput>,
    val publicId: String,
    val regionId: String,
) : GsonOperation<AddDigitalGiftCardsMutation.Data>(
    Data::class.java,
    "mutation addDigitalGiftCards(\$cartId: ID!, \$cards: [DigitalGiftCardInput!]!, \$publicId: String!, \$regionId: ID!) { payload: addDigitalGiftCards(cartId: \$cartId, cards: \$cards, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Mutation<AddDigitalGiftCardsMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
