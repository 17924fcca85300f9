package operations

import com.apollographql.apollo3.api.Mutation
import f60.CartBundlesDto
import ru.ixvaza.graphql.api.GsonOperation

data class AddRelatedItemShortMutation(
    val cartId: String,
    val article: String,
    val parentBasketId: String,
    val quantity: Int,
    val publicId: String,
    val regionId: String,
) : GsonOperation<AddRelatedItemShortMutation.Data>(
    Data::class.java,
    "mutation addRelatedItemShort(\$cartId: ID!, \$article: String!, \$parentBasketId: ID!, \$quantity: Int!, \$publicId: String!, \$regionId: ID!) { payload: addRelatedItemShort(cartId: \$cartId, article: \$article, parentBasketId: \$parentBasketId, quantity: \$quantity, publicId: \$publicId, regionId: \$regionId) { cart { ...CartItemsFragment } } }" + CartBundlesDto.DOCUMENT
), Mutation<AddRelatedItemShortMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartBundlesDto?)
}
