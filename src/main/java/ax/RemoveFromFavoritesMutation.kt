/*
 * Removes products from the favourites of the user given by id and reads back the remaining list
 * in the shared FavoritesUser shape.
 */
package ax

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class RemoveFromFavoritesMutation(val productIds: List<String>, val id: String, val cityCode: String, val accessToken: String) :
    GsonOperation<RemoveFromFavoritesMutation.Data>(Data::class.java,
        "mutation removeFromFavorites(\$productIds: [ID!]!, \$id: String!, \$cityCode: ID!, \$accessToken: String!) @access(token: \$accessToken) @city(id: \$cityCode) { data: favorites { removeFromFavorites(productIds: \$productIds, publicUserId: \$id) { user { favorites { items { edges { product { id article } } } } } } } }"),
    Mutation<RemoveFromFavoritesMutation.Data> {
    /**
     * The alias "data" stands for the favorites root, so the payload is data.removeFromFavorites
     * and may be null.
     */
    data class Data(val data: Favorites?) : Mutation.Data
    data class Favorites(val removeFromFavorites: FavoritesUser?)
}
