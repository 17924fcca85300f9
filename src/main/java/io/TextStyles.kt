/*
 * Wraps a Typeface style; default returns the normal one.
 */
package io

import android.graphics.Typeface

/** A text style of the SDK's labels. */
class TextStyle(val typefaceStyle: Int)

object TextStyles {
    fun default(): TextStyle = TextStyle(Typeface.NORMAL)
}
