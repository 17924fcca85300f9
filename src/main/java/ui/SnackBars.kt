/*
 * Builds the payment sheet's error snackbar, with an icon drawn before its message.
 */
package ui

import android.app.Activity
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** An error snackbar of the payment sheet: [message] with [icon] before it, shown in [container]. */
fun Activity.makeErrorSnackBar(container: View, message: String, duration: Int, @DrawableRes icon: Int): Snackbar {
    val snackbar = Snackbar.make(container, message, duration)
    // The message's TextView is looked up by the Material library's id. If it is missing, the icon
    // is skipped and the snackbar is still returned.
    val text = snackbar.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
    // The relative start slot puts the icon before the text in both left-to-right and
    // right-to-left layouts. The snackbar is returned without being shown, so the caller must call
    // show().
    text?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, icon), null, null, null)
    return snackbar
}
