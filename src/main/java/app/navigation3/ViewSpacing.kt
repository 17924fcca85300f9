/*
 * Describes a view that can be shown or hidden and reports the vertical space it takes.
 */
package app.navigation3

import android.view.View
import android.view.ViewGroup

interface ViewSpacing {
    val view: View
    fun setVisible(isVisible: Boolean)
    fun show()
    fun hide()

    fun getVerticalOffset(): Int {
        // Only VISIBLE counts, so INVISIBLE and GONE both give 0. Margins count only with
        // MarginLayoutParams: height 48 with top 8 and bottom 4 gives 60.
        return if (view.visibility == View.VISIBLE) {
            view.height + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                    ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        } else {
            0
        }
    }
}
