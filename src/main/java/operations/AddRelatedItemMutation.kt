package operations

import com.apollographql.apollo3.api.Mutation
import f60.CartFragmentDto
import ru.ixvaza.graphql.api.GsonOperation

data class AddRelatedItemMutation(
    val cartId: String,
    val article: String,
    val parentBasketId: String,
    val quantity: Int,
    val publicId: String,
    val regionId: String,
) : GsonOperation<AddRelatedItemMutation.Data>(
    Data::class.java,
    "mutation addRelatedItem(\$cartId: ID!, \$article: String!, \$parentBasketId: ID!, \$quantity: Int!, \$publicId: String!, \$regionId: ID!) { payload: addRelatedItem(cartId: \$cartId, article: \$article, parentBasketId: \$parentBasketId, quantity: \$quantity, publicId: \$publicId, regionId: \$regionId) { cart { ...CartFragment } } }" + CartFragmentDto.DOCUMENT
), Mutation<AddRelatedItemMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val cart: Cart?)
    data class Cart(val fragment: CartFragmentDto?)
}
