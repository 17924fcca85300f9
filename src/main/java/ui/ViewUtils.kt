package ui

import android.content.res.Resources

/** View measurements of the SDK's views. */
object ViewUtils {
    /** A length in pixels of this screen as density-independent pixels. */
    fun pxToDp(pixels: Int): Float = pixels / Resources.getSystem().displayMetrics.density
}
