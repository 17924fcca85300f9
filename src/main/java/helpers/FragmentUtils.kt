/*
 * Clears the focus of whichever view inside the fragment's view holds it, if any.
 */
package helpers

import androidx.fragment.app.Fragment

object FragmentUtils {
    /** Drops the input focus the fragment's view holds, so it is not kept while paused. */
    fun clearState(fragment: Fragment) {
        fragment.view?.findFocus()?.clearFocus()
    }
}
