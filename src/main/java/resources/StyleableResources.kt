/*
 * Holds a one-element attribute array, so obtained attributes read navigationType at index 0.
 */
package resources

import ru.ixvaza.app.R

/** The attribute sets the bottom bar's items read, in the index order they read them. */
object StyleableResources {
    val navigationItem = intArrayOf(R.attr.navigationType)
}
