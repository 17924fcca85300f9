/*
 * Gives the card input screens screen-kind checks and show, hide and lock operations on views,
 * delegating to viewutils extensions.
 */
package uiutils

import android.content.res.Resources
import android.view.View
import viewutils.isLandscape
import viewutils.isTablet
import viewutils.setVisible

/** What the card input screens ask of their views: the screen's kind, and views shown, hidden or held. */
internal object ViewUtils {
    fun isLandscape(resources: Resources): Boolean = resources.isLandscape()

    fun isTablet(resources: Resources): Boolean = resources.isTablet()

    /** A held view takes no input and is shown faded. */
    fun setLocked(view: View, isLocked: Boolean) {
        // A locked view is disabled, so it takes no clicks or input.
        view.isEnabled = !isLocked
        // Unlocking resets alpha to 1, which overwrites any alpha that was set elsewhere.
        view.alpha = if (isLocked) LOCKED_ALPHA else 1f
    }

    fun show(view: View) = view.setVisible(true)

    fun hide(view: View) = view.setVisible(false)

    private const val LOCKED_ALPHA = 0.4f
}
