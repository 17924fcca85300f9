/*
 * View helpers for sheet screens: showing optional text, and sizing a sheet to the window.
 */
package extensions

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** Shows the text [textRes] in [view], or hides the view when there is none. */
internal fun applyText(view: TextView, @StringRes textRes: Int?) {
    // Visibility is set on every call, so a reused view that was shown before is hidden again when
    // textRes is null.
    view.visibility = if (textRes == null) View.GONE else View.VISIBLE
    if (textRes != null) view.setText(textRes)
}

/** The height of a full sheet screen: nine tenths of the window's. */
internal fun fragmentHeight(fragment: Fragment): Int = fragment.resources.displayMetrics.heightPixels * 9 / 10
