/*
 * One font resource id, the regular weight, loaded by callers through a context.
 */
package resources

import ru.ixvaza.app.R

/** Font resources by the names the view-based text in Compose screens reads (the theme's Inter). */
object Fonts {
    val regular: Int = R.font.inter_regular
}
