/*
 * Snippet view helpers: hiding with a chosen visibility, fading a view in or out, and setting
 * styled text.
 */
package utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import io.TextStyle

/** Hides the view with the given visibility (GONE or INVISIBLE). */
fun View.hide(visibility: Int) {
    // The value is stored as given, so VISIBLE shows the view.
    this.visibility = visibility
}


/** Fades the view in or out over [duration] ms; hidden it is GONE. */
fun View.animateVisibility(show: Boolean, duration: Long) {
    // Cancelling skips a running fade-out's end action, so a view shown in mid-fade is not set to
    // GONE afterwards.
    animate().cancel()
    if (show) {
        // Only a view that is not already visible starts from alpha 0, so a visible view fades on
        // from its current alpha.
        if (visibility != View.VISIBLE) alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(duration).start()
    } else {
        // The view stays VISIBLE while it fades and becomes GONE only when the animation ends
        // normally.
        animate().alpha(0f).setDuration(duration).withEndAction { visibility = View.GONE }.start()
    }
}

/** Sets the text in the given style. */
fun TextView.setStyledText(text: CharSequence, style: TextStyle) {
    // The current typeface family is kept and only its style changes.
    setTypeface(typeface, style.typefaceStyle)
    this.text = text
}
