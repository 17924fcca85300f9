package favoritesui

/** One-off events FavoritesViewModel sends to the favourites screen. */
sealed interface FavoritesEffect {
    /** A snackbar saying [message] whose [action] label runs [onAction]. */
    class Snackbar(val message: String, val action: String, val onAction: () -> Unit) : FavoritesEffect
}
