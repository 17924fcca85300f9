/*
 * Reads the product ids of a user's compare list in the CompareFragment shape that the add and
 * remove compare mutations also return.
 */
package ax

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

data class GetCompareItemsQuery(val publicUserId: String, val cityCode: String, val token: String) :
    GsonOperation<GetCompareItemsQuery.Data>(Data::class.java,
        "query compareItems(\$publicUserId: String!, \$cityCode: ID!, \$token: String!) @access(token: \$token) @city(id: \$cityCode) { compareItems(publicUserId: \$publicUserId) { items { product { id } } } }"),
    Query<GetCompareItemsQuery.Data> {
    data class Data(val compareItems: CompareFragment?) : Query.Data
}
