/*
 * Lists the categories that hold a user's favourites with each one's item count, optionally
 * narrowed by a CategoryFilterInput.
 */
package ax

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import inputs.CategoryFilterInput
import ru.ixvaza.graphql.api.GsonOperation

data class FavoriteCategoriesQuery(val cityCode: String, val id: String, val filter: Optional<CategoryFilterInput>, val accessToken: String) :
    GsonOperation<FavoriteCategoriesQuery.Data>(Data::class.java,
        "query favoriteCategories(\$cityCode: ID!, \$id: String!, \$filter: CategoryFilterInput, \$accessToken: String!) @access(token: \$accessToken) @city(id: \$cityCode) { categories: favoriteCategories(publicUserId: \$id, filter: \$filter) { edges { itemsCount node { id name } } } }"),
    Query<FavoriteCategoriesQuery.Data> {
    /**
     * categories aliases favoriteCategories, and every level is declared non-null, so callers
     * expect edges, counts, ids and names always present.
     */
    data class Data(val categories: Categories) : Query.Data
    data class Categories(val edges: List<Edge>)
    data class Edge(val itemsCount: Int, val node: Node)
    data class Node(val id: String, val name: String)
}
