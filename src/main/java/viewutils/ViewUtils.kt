package viewutils

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.google.android.material.snackbar.Snackbar

fun Resources.isLandscape(): Boolean = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Resources.isTablet(): Boolean = cp.DisplayUtils.isTablet(this)

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Animates the next layout change of this group's children. */
fun ViewGroup.animateLayout() = TransitionManager.beginDelayedTransition(this)

/** A snackbar of [text] over [view] for [duration] (a Snackbar length), with [iconRes] before the text. */
fun showSnackbar(view: View, text: String, duration: Int, iconRes: Int) {
    val snackbar = Snackbar.make(view, text, duration)
    snackbar.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
        ?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(view.context, iconRes), null, null, null)
    snackbar.show()
}
