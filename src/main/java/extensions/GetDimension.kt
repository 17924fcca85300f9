/*
 * Reads a dimension resource in pixels, scaled for the screen density.
 */
package extensions

import android.content.Context
import androidx.annotation.DimenRes

fun Context.getDimension(@DimenRes id: Int): Float = resources.getDimension(id)
