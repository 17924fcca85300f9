/*
 * Two view helpers for the payment screen: one shows or hides a view, and one shows a snackbar
 * with an optional background colour.
 */
package ui

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** Hides the view (GONE) or shows it. */
fun View.setHidden(hidden: Boolean) {
    visibility = if (hidden) View.GONE else View.VISIBLE
}

/** A snackbar over [view] with [text] for [length] (a Snackbar duration), on [background] if given. */
fun showSnackbar(view: View, text: String, length: Int, background: Int?) {
    Snackbar.make(view, text, length).apply {
        // Here this.view is the snackbar's own view, not the anchor. The colour resource id is
        // resolved with the anchor's context.
        background?.let { this.view.setBackgroundColor(ContextCompat.getColor(view.context, it)) }
    }.show()
}
