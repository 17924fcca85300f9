/*
 * Card view that caps its height at maxHeight when its visible children need more room. On each
 * measure pass it reports through onHeightApplied whether the cap was applied.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.view.children
import androidx.core.view.isGone
import ru.ixvaza.app.R

class CustomCardView : CardView {

    var maxHeight: Int = 0
        set(value) {
            field = value
            // Re-measures so that a new cap takes effect at once.
            requestLayout()
        }

    var onHeightApplied: ((isMaxHeight: Boolean) -> Unit) = {}

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        context.obtainStyledAttributes(attrs, R.styleable.CustomCardView).apply {
            // Index 0 is the first attribute of the CustomCardView styleable, and a missing value
            // leaves maxHeight at 0, which disables the cap.
            getDimensionPixelSize(0, 0).also {
                maxHeight = it
            }
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var totalHeight = 0

        children.forEach {
            if (it.isGone) return@forEach
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
            totalHeight += View.MeasureSpec.getSize(it.measuredHeight) +
                    ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) +
                    ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        }

        // Cap the card at maxHeight when its children need more room than that
        val content = if (maxHeight in minimumHeight + 1 until totalHeight) {
            // With minimumHeight 0 and maxHeight 600, children totalling 800 get an AT_MOST 600
            // spec. Totals of 600 or less, or a maxHeight of 0, keep the parent's spec.
            onHeightApplied(true)
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        } else {
            onHeightApplied(false)
            heightMeasureSpec
        }

        super.onMeasure(widthMeasureSpec, content)
    }
}
