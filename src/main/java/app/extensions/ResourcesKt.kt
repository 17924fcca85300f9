/*
 * Small Resources helpers for reading colors and converting pixel sizes to scaled pixels.
 */
package app.extensions

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

/**
 * Получение цвета из [Resources]
 */
fun Resources.getColorCompat(@ColorRes color: Int): Int = ResourcesCompat.getColor(this, color, null)

fun Resources.pxToSp(px: Float): Float {
    // Scaled density includes the user font scale; for example 32 px with scaledDensity 2 gives 16
    // sp.
    return px / this.displayMetrics.scaledDensity
}
