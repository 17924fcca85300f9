/*
 * Makes one piece of a SpannableString clickable, with a custom color and no underline.
 */
package app.extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * Установка [SpannableString] с возможностью клика
 */
fun SpannableString.setClickableSpan(
        clickableText: String,
        @ColorInt clickableTextColor: Int,
        action: (View) -> Unit) {
    // Only the first occurrence is marked; for example "Read terms" with "terms" gives start 5 and
    // end 10.
    val (start, end) = indexOf(clickableText).run { this to this + clickableText.length }
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            action(widget)
        }

        // Overrides the default link look: the given color replaces the link color, and the
        // underline is turned off.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = clickableTextColor
            ds.isUnderlineText = false
        }
    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
