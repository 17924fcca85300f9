/*
 * Gives the favourites query and both favourites mutations one answer shape; callers walk
 * user.favorites.items.edges to each FavoriteProduct, with every level non-null.
 */
package ax

/** The user's favourites as the favourites operations answer them: user { favorites { items { edges { product } } } }. */
data class FavoritesUser(val user: User) {
    data class User(val favorites: Favorites)
    data class Favorites(val items: Items)
    data class Items(val edges: List<Edge>)
    data class Edge(val product: FavoriteProduct)
}

/** A favourite product: the fields the app keeps of it. */
data class FavoriteProduct(val id: String, val article: String)
