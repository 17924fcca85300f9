/*
 * Draws a drawable divider between RecyclerView items. getItemOffsets reserves a gap as tall as
 * the divider's intrinsic height above each item after firstDividerPosition, and onDraw paints the
 * divider into that gap, just below the previous child. A null divider gives no gap and draws
 * nothing.
 */
package ru.ixvaza.app.presentation.views

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.State

class DividerItemDecoration(
    private val divider: Drawable?,
    private val firstDividerPosition: Int = 0,
    private val shouldDrawFirstDivider: Boolean = false,
    private val endOffset: Int = 1
) : ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        super.getItemOffsets(outRect, view, parent, state)

        val itemAdapterPosition: Int = parent.getChildAdapterPosition(view)
        val itemCount: Int = parent.adapter?.itemCount ?: 0

        // For example, with firstDividerPosition 0 and 5 items, positions 1–4 get a top gap.
        // Position 0 and NO_POSITION (-1) get none.
        if (itemAdapterPosition > firstDividerPosition && itemAdapterPosition < itemCount) {
            outRect.top = divider?.intrinsicHeight ?: 0
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // Counts only attached children, so dividers are drawn for the visible rows alone.
        val childCount: Int = parent.layoutManager?.childCount ?: parent.childCount

        // The last endOffset children are skipped. With the default 1 and 5 children, i runs 0..3,
        // so the bottom child gets no divider below it. If childCount is no more than endOffset,
        // the range is empty.
        for (i in 0..(childCount - (endOffset + 1))) {
            val child: View = parent.getChildAt(i)

            divider?.let {
                if (parent.getChildAdapterPosition(child) >= firstDividerPosition) {
                    val parameters = child.layoutParams as LayoutParams
                    if (shouldDrawFirstDivider &&
                        parent.getChildAdapterPosition(child) == firstDividerPosition
                    ) {
                        // Adds a divider above the child at firstDividerPosition, ending at that
                        // child's top edge.
                        it.setBounds(left, child.top - it.intrinsicHeight, right, child.top)
                        it.draw(canvas)
                    }
                    // Starts after the child's bottom margin, so the divider fills the gap that
                    // getItemOffsets reserved above the next item.
                    val top = child.bottom + parameters.bottomMargin
                    val bottom = top + it.intrinsicHeight

                    it.setBounds(left, top, right, bottom)
                    it.draw(canvas)
                }
            }

        }
    }
}
