/*
 * Sets one typeface on the paint for both measuring and drawing, so the measured text width
 * matches the drawn glyphs.
 */
package ru.ixvaza.app.presentation.views

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface) :
    MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
