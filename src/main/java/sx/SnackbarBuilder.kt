/*
 * Builds a Material snackbar with a background, icon, line limit, optional action and dismissal
 * callback, and returns it without showing it, so the caller chooses when to call show(). Unlike
 * SnackbarFactory, it always requires a background.
 */
package sx

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/** Builds, without showing, a snackbar with the app's leading icon, background and action. */
object SnackbarBuilder {

    /** Null when there is no view; a maxLines or icon of 0 leaves the snackbar's own. */
    fun create(
        view: View?,
        message: String,
        actionText: String?,
        maxLines: Int,
        @DrawableRes icon: Int,
        duration: Int,
        @DrawableRes background: Int,
        action: () -> Unit,
        dismissCallback: () -> Unit,
    ): Snackbar? {
        view ?: return null
        val snackbar = Snackbar.make(view, message, duration)
        snackbar.view.setBackgroundResource(background)
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.apply {
            // Only a positive maxLines overrides the text view's limit; a value of 0 or less keeps
            // the layout's own.
            if (maxLines > 0) this.maxLines = maxLines
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        }
        // Without actionText no action is set, and the action lambda is never called.
        if (actionText != null) snackbar.setAction(actionText) { action() }
        snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) = dismissCallback()
        })
        return snackbar
    }
}
