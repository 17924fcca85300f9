/*
 * Shows a view or removes it from the layout.
 */
package utils

import android.view.View

/** Shows the view, or hides it without keeping its space. */
fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}
