/*
 * Adds products to the favourites of the user given by id and reads back the whole favourites list
 * in the shared FavoritesUser shape.
 */
package ax

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class AddToFavoritesMutation(val productIds: List<String>, val id: String, val cityCode: String, val accessToken: String) :
    GsonOperation<AddToFavoritesMutation.Data>(Data::class.java,
        "mutation addToFavorites(\$productIds: [ID!]!, \$id: String!, \$cityCode: ID!, \$accessToken: String!) @access(token: \$accessToken) @city(id: \$cityCode) { data: favorites { addToFavorites(productIds: \$productIds, publicUserId: \$id) { user { favorites { items { edges { product { id article } } } } } } } }"),
    Mutation<AddToFavoritesMutation.Data> {
    /**
     * The alias "data" stands for the favorites root, so the payload is reached as
     * data.addToFavorites.
     */
    data class Data(val data: Favorites?) : Mutation.Data
    data class Favorites(val addToFavorites: FavoritesUser?)
}
