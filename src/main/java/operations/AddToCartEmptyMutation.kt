package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import inputs.LoyaltyInput
import ru.ixvaza.graphql.api.GsonOperation

data class AddToCartEmptyMutation(
    val cartId: String,
    val article: String,
    val loyalty: Optional<LoyaltyInput?>,
    val quantity: Int,
    val addWithMarketingPrice: Optional<Boolean?>,
    val isCredit: Boolean,
    val publicId: String,
    val regionId: String,
) : GsonOperation<AddToCartEmptyMutation.Data>(
    Data::class.java,
    "mutation addToCartEmpty(\$cartId: ID!, \$article: String!, \$loyalty: LoyaltyInput, \$quantity: Int!, \$addWithMarketingPrice: Boolean, \$isCredit: Boolean!, \$publicId: String!, \$regionId: ID!) { payload: addToCartEmpty(cartId: \$cartId, article: \$article, loyalty: \$loyalty, quantity: \$quantity, addWithMarketingPrice: \$addWithMarketingPrice, isCredit: \$isCredit, publicId: \$publicId, regionId: \$regionId) { cart { id } } }"
), Mutation<AddToCartEmptyMutation.Data> {

    /** The answer is not read: the cart is loaded again afterwards. */
    class Data : Mutation.Data
}
