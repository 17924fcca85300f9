/*
 * Builds a Material snackbar on the given view, styles it and shows it at once. The background,
 * icon and action are all applied before show(). The dismissal callback is registered for every
 * dismissal event, so the caller hears of each one whatever its cause.
 */
package snackbar

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/** Builds and shows the app's snackbars: message, leading icon, optional background and action. */
object SnackbarFactory {

    /** Shows a snackbar on [view] and returns it; null when there is no view to show it on. */
    fun createSnackbar(
        view: View?,
        msg: String,
        actionText: String?,
        duration: Int,
        @DrawableRes iconRes: Int,
        @DrawableRes bgRes: Int? = null,
        action: () -> Unit,
        dismissCallback: () -> Unit,
    ): Snackbar? {
        view ?: return null
        val snackbar = Snackbar.make(view, msg, duration)
        bgRes?.let { snackbar.view.setBackgroundResource(it) }
        // The message view is looked up by the library's id; if the layout lacks it, the icon is
        // skipped instead of failing.
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            ?.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
        if (actionText != null) snackbar.setAction(actionText) { action() }
        snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) = dismissCallback()
        })
        snackbar.show()
        return snackbar
    }
}
