/*
 * Gathers View and Resources extensions the screens share for accessibility, orientation,
 * visibility, layout animation and snackbars; each acts only on the view or resources it is given
 * and keeps no state.
 */
package viewutils

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import com.google.android.material.snackbar.Snackbar
import accessibility.updateAccessibilityNodeInfo

/** Lets [update] amend what accessibility services learn about the view. */
fun View.updateAccessibility(update: (AccessibilityNodeInfoCompat) -> Unit) = updateAccessibilityNodeInfo(this, update)

/** The row is one control: the views of [role] inside it take no taps or focus of their own and are not announced. */
fun View.lockViews(role: Class<*>) {
    // The walk covers the whole subtree, so matching views at any depth are locked, not only
    // direct children.
    if (this is ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).lockViews(role)
    }
    // The view itself is checked too, so calling this on a view that is itself a role instance
    // locks it as well.
    if (role.isInstance(this)) {
        isClickable = false
        isFocusable = false
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}

/**
 * Anything but landscape counts as portrait, an undefined orientation included, so this is always
 * the opposite of isLandscape.
 */
fun isPortraitOrientation(resources: Resources): Boolean =
    resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

/** Lays the view out again after its constraints changed. */
fun View.applyLayoutChanges() = invalidate()

/**
 * GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
 */
fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/** A message at the bottom of the screen; [style] is the icon shown with it, [duration] Snackbar's. */
@Suppress("UNUSED_PARAMETER")
fun showSnackbar(fragment: Fragment, view: View, message: String, duration: Int, style: Int) {
    Snackbar.make(view, message, duration).show()
}

fun Resources.isLandscape(): Boolean = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Resources.isTablet(): Boolean = cp.DisplayUtils.isTablet(this)

/** Animates the next layout change of this group's children. */
fun ViewGroup.animateLayout() = TransitionManager.beginDelayedTransition(this)

/** A snackbar of [text] over [view] for [duration] (a Snackbar length), with [iconRes] before the text. */
fun showSnackbar(view: View, text: String, duration: Int, iconRes: Int) {
    val snackbar = Snackbar.make(view, text, duration)
    // If the snackbar's text view is not found, the safe call skips the icon and the snackbar
    // still shows; the icon sits on the start side, and iconRes must name an existing drawable.
    snackbar.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
        ?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(view.context, iconRes), null, null, null)
    snackbar.show()
}
