/*
 * Fetches the id and article of every favourite product of a user, the same selection the add and
 * remove favourites mutations return.
 */
package ax

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

data class FavoritesItemsQuery(val id: String, val cityCode: String, val accessToken: String) :
    GsonOperation<FavoritesItemsQuery.Data>(Data::class.java,
        "query favoritesItems(\$id: String!, \$cityCode: ID!, \$accessToken: String!) @access(token: \$accessToken) @city(id: \$cityCode) { data: favoritesItems(publicUserId: \$id) { user { favorites { items { edges { product { id article } } } } } } }"),
    Query<FavoritesItemsQuery.Data> {
    /**
     * Unlike in those mutations, data is declared non-null here.
     */
    data class Data(val data: FavoritesUser) : Query.Data
}
