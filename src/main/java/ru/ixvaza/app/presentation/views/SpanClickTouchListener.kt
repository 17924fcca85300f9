/*
 * Turns touches on a TextView into clicks on the ClickableSpan under the finger. The touch point
 * is mapped to a text offset, and the given Spannable is searched for spans at that offset.
 * ACTION_DOWN over a span is consumed so the matching ACTION_UP arrives here, and on UP the first
 * span is clicked.
 */
package ru.ixvaza.app.presentation.views

import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class SpanClickTouchListener(private val spannable: Spannable) : View.OnTouchListener {

    companion object {
        const val TOUCH_SLOP = 8
    }

    override fun onTouch(touchedView: View, event: MotionEvent): Boolean {

        val action = event.action
        when (touchedView) {
            !is TextView -> return false
            else -> if (!(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
                return false
            }
        }

        val x = (event.x.toInt())
        val y = (event.y.toInt())

        val selectedView = (touchedView)
        // Padding is subtracted and scroll is added, so the point is in the text layout's own
        // coordinates.
        val xInView = x - selectedView.totalPaddingLeft
        val yInView = y - selectedView.totalPaddingTop
        val xInText = xInView + selectedView.scrollX
        val yInText = yInView + selectedView.scrollY

        val layout = selectedView.layout
        val line = layout.getLineForVertical(yInText)
        val offset = layout.getOffsetForHorizontal(line, xInText.toFloat())

        val spans = spannable.getSpans(offset, offset, ClickableSpan::class.java)

        if (spans.isEmpty()) return false

        val text = selectedView.text
        val character = text.getOrNull(offset)
        // An offset on a line break or past the end means the touch is beyond the text on that
        // line, so it is ignored.
        if (character == null || character in charArrayOf('\r', '\n')) return false

        if (action == MotionEvent.ACTION_UP) {
            spans.firstOrNull()?.onClick(touchedView)
            // The view's own click handling runs after the span's.
            touchedView.performClick()
        }
        return true
    }
}
