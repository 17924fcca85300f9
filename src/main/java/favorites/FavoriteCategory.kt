package favorites

/** A category with the number of the user's favourites in it. */
data class FavoriteCategory(val id: String, val name: String, val itemsCount: Int)
