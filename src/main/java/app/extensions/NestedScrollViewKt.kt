/*
 * Reports whether any part of the given view is currently visible on screen, using its local
 * visible rectangle.
 */
package app.extensions

import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Видна ли [view] с учетом scroll'инга
 */
fun NestedScrollView.isViewVisible(view: View): Boolean {
    val scrollBounds = Rect()
    getHitRect(scrollBounds)
    return view.getLocalVisibleRect(scrollBounds)
}
