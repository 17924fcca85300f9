/*
 * Reports a single product view by its ID, with userId going to @access and cityCode to @city; the
 * reply is a bare nullable Boolean.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class ViewProductMutation(val productId: String, val userId: String, val cityCode: String) :
    GsonOperation<ViewProductMutation.Data>(Data::class.java,
        "mutation viewProduct(\$productId: ID!, \$userId: String!, \$cityCode: ID!) @access(token: \$userId) @city(id: \$cityCode) { viewProduct(productId: \$productId) }"),
    Mutation<ViewProductMutation.Data> {
    data class Data(val viewProduct: Boolean?) : Mutation.Data
}
