/*
 * Holds the string resource ids for the favourites screen's compare snackbar: the added and
 * removed messages and their action labels.
 */
package favoritescore

import ru.ixvaza.app.R

/** The favourites screen's snackbar texts (the same as the product tiles' compare snackbar). */
object FavoritesStrings {
    val ADDED_TO_COMPARE: Int = R.string.compare_added
    val GO_TO_COMPARE: Int = R.string.compare_compare
    val REMOVED_FROM_COMPARE: Int = R.string.compare_removed
    val UNDO: Int = R.string.compare_cancel
}
