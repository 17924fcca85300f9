/*
 * Exposes the compare tile's drawable and plural resource ids under the names the compare screens
 * read.
 */
package compare

import ru.ixvaza.app.R

/** The compare category tile's menu icon. */
object CompareIcons {
    val MORE: Int = R.drawable.compare_ic_more
}

/** The compare category tile's products count ("2 товара"). */
object ComparePlurals {
    val PRODUCTS_COUNT: Int = R.plurals.compare_products_count
}
