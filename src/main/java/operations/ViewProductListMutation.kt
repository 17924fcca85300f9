/*
 * Reports a viewed page of a product list, giving the page number and all product ids in one
 * string. userId is the @access token and cityCode the @city value, and the reply is a bare
 * nullable Boolean.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class ViewProductListMutation(val page: Int, val ids: String, val userId: String, val cityCode: String) :
    GsonOperation<ViewProductListMutation.Data>(Data::class.java,
        "mutation viewProductList(\$page: Int!, \$ids: String!, \$userId: String!, \$cityCode: ID!) @access(token: \$userId) @city(id: \$cityCode) { viewProductList(page: \$page, ids: \$ids) }"),
    Mutation<ViewProductListMutation.Data> {
    data class Data(val viewProductList: Boolean?) : Mutation.Data
}
