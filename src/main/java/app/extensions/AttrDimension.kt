/*
 * Resolves a theme attribute, following references, and converts the dimension it holds to whole
 * pixels; for example, 56dp at density 2.0 gives 112.
 */
package app.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/** A dimension attribute of the current theme in pixels, e.g. android.R.attr.actionBarSize; 0 when the theme lacks it. */
fun Context.getDimensionFromAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return 0
    return TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
}
