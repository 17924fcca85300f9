/*
 * Models one favourites category tab with an observable selection flag. isSelected is declared in
 * the class body, so equals, hashCode and copy ignore it, and a copied category starts unselected.
 */
package favoritesmodel

import androidx.compose.runtime.mutableStateOf

/** A category tab of the favourites list with the number of favourites in it; id "-1" is the tab of all of them. */
data class FavoritesCategory(
    val id: String,
    val title: String,
    val count: Int,
) {
    /** Whether the list is filtered by this category; FavoritesViewModel keeps it in step with the selected id. */
    val isSelected = mutableStateOf(false)

    companion object {
        /** The tab of all favourites, whose count is the sum of the categories' counts. */
        fun all(count: Int): FavoritesCategory = FavoritesCategory(id = "-1", title = "", count = count)
    }
}
