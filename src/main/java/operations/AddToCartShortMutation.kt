package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import f60.CartBundlesDto
import inputs.LoyaltyInput
import ru.ixvaza.graphql.api.GsonOperation

data class AddToCartShortMutation(
    val cartId: String,
    val article: String,
    val loyalty: Optional<LoyaltyInput?>,
    val quantity: Int,
    val addWithMarketingPrice: Optional<Boolean?>,
    val isCredit: Boolean,
    val publicId: String,
    val regionId: String,
) : GsonOperation<AddToCartShortMutation.Data>(
    Data::class.java,
    "mutation addToCartShort(\$cartId: ID!, \$article: String!, \$loyalty: LoyaltyInput, \$quantity: Int!, \$addWithMarketingPrice: Boolean, \$isCredit: Boolean!, \$publicId: String!, \$regionId: ID!) { payload: addToCartShort(cartId: \$cartId, article: \$article, loyalty: \$loyalty, quantity: \$quantity, addWithMarketingPrice: \$addWithMarketingPrice, isCredit: \$isCredit, publicId: \$publicId, regionId: \$regionId) { cart { ...CartItemsFragment } } }" + CartBundlesDto.DOCUMENT
), Mutation<AddToCartShortMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartBundlesDto?)
}
