/*
 * Provides view helpers for locking a field, showing or hiding a view, and animating a layout's
 * next change.
 */
package po

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.core.content.res.ResourcesCompat
import resources.ColorRes

/** Locks a card field's input: no editing, text in the tertiary colour while locked. */
fun TextView.setLockedSecondary(isLocked: Boolean) {
    isEnabled = !isLocked
    // Unlocked text goes back to the menu text colour, which is resolved through the view's theme.
    val color = if (isLocked) ColorRes.ypay_color_text_tertiary else ColorRes.dashboard_menu_text
    setTextColor(ResourcesCompat.getColor(resources, color, context.theme))
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also frees the space the view took, unlike INVISIBLE.
    visibility = View.GONE
}

/** Animates this layout's children to the constraints just applied, over [duration] ms. */
fun ViewGroup.postCollapseTransition(duration: Long) {
    // beginDelayedTransition records the children's present bounds and animates whatever the next
    // layout pass changes.
    TransitionManager.beginDelayedTransition(this, AutoTransition().setDuration(duration))
}
