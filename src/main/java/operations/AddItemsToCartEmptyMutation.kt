package operations

import com.apollographql.apollo3.api.Mutation
import inputs.CartItemsInputOrdinary
import ru.ixvaza.graphql.api.GsonOperation

data class AddItemsToCartEmptyMutation(
    val cartId: String,
    val items: List<CartItemsInputOrdinary>,
    val publicId: String,
    val regionId: String,
) : GsonOperation<AddItemsToCartEmptyMutation.Data>(
    Data::class.java,
    "mutation addItemsToCartEmpty(\$cartId: ID!, \$items: [CartItemsInputOrdinary!]!, \$publicId: String!, \$regionId: ID!) { payload: addItemsToCartEmpty(cartId: \$cartId, items: \$items, publicId: \$publicId, regionId: \$regionId) { status } }"
), Mutation<AddItemsToCartEmptyMutation.Data> {

    data class Data(val payload: Payload?) : Mutation.Data
    data class Payload(val status: Boolean?)
}
