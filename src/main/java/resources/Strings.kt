package resources

import ru.ixvaza.app.R

/** String resources under the names the Compose screens use. */
object Strings {
    val bonusFormat: Int = R.string.bonus_format
    val buy: Int = R.string.buy
    val inCart: Int = R.string.in_cart
    val inFavorites: Int = R.string.in_favorites
    val toFavorites: Int = R.string.to_favorites
}
