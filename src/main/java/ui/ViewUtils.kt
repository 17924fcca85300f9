/*
 * Collects view helpers used by the SDK's screens: unit conversion, the screen's kind, the sheet's
 * available height, and showing, hiding and padding views.
 */
package ui

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import io.Paddings
import android.view.View
import androidx.fragment.app.Fragment
import cp.DisplayUtils

/** View measurements of the SDK's views. */
object ViewUtils {
    /** A length in pixels of this screen as density-independent pixels. */
    fun pxToDp(pixels: Int): Float = pixels / Resources.getSystem().displayMetrics.density

    /**
     * Delegates the tablet check to DisplayUtils.
     */
    fun isTablet(resources: Resources): Boolean = DisplayUtils.isTablet(resources)

    /** The height in pixels the fragment's window has for a sheet. */
    fun availableHeight(fragment: Fragment): Int = fragment.resources.displayMetrics.heightPixels

    /**
     * VISIBLE and GONE are set directly here, with no animation.
     */
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * The drawable is resolved with the view's context, so it follows that context's theme.
     */
    fun getDrawableCompat(view: View, @DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(view.context, res)

    /** Sets the text and its paddings (given in dp). */
    internal fun setTextAndUpdatePadding(view: TextView, text: CharSequence, paddings: Paddings) {
        // Paddings arrive in dp and are scaled by this density, then truncated. At density 2.5, 16
        // dp becomes 40 px and 10.5 dp becomes 26 px.
        val density = view.resources.displayMetrics.density
        view.setPaddingRelative(
            (paddings.start * density).toInt(), (paddings.top * density).toInt(),
            (paddings.end * density).toInt(), (paddings.bottom * density).toInt(),
        )
        view.text = text
    }
}
