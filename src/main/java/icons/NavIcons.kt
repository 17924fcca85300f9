/*
 * Holds the drawable id of the back arrow shown in the navigation slot.
 */
package icons

import ru.ixvaza.app.R

/** Icons of the top bar's navigation slot. */
object NavIcons {
    val back: Int = R.drawable.ic_nav_back
}
