package ru.ixvaza.app.presentation.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Добавляет сплошные отступы между элементами в [LinearLayoutManager].
 *
 * Поддерживаемые позиционирования:
 *  1. Вертикальное
 *      * Ячейки первой строки
 *      * Ячейки последней строки
 *  2. Горизонтальное
 *      * Ячейки первой колонки
 *      * Ячейки последней колонки
 *
 * @param showFirstVerticalDivider Показывать ли отступы для ячеек в первой колонке
 * @param showLastVerticalDivider Показывать ли отступы для ячеек в последней колонке
 * @param showFirstHorizontalDivider Показывать ли отступы для ячеек в первой строке
 * @param showLastHorizontalDivider Показывать ли отступы для ячеек в последней строке
 * @param space Установка размера отступа в пикселях. Если равен нулю, то декорация отступов не будет использоваться.
 * @param edgeSpacing Установка размера отступа для ячеек в первой и последней колонке в пикселях.
 */
class LinearDividerItemDecoration(
    private val space: Int,
    private val edgeSpacing: Int,
    private val showFirstVerticalDivider: Boolean,
    private val showLastVerticalDivider: Boolean,
    private val showFirstHorizontalDivider: Boolean,
    private val showLastHorizontalDivider: Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * -1 means not yet read. It is resolved from the layout manager on the first offset request
     * and then cached, so a later orientation change is not picked up.
     */
    private var orientation = -1

    private fun computeOffsetsChecked(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ): Rect {
        if (parent.layoutManager !is LinearLayoutManager) {
            throw IllegalStateException("RecyclerView have unsupported layout manager")
        }
        return computeOffsets(outRect, view, parent, state)
    }

    private fun computeOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ): Rect {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return outRect
        }

        when (orientation) {
            LinearLayoutManager.VERTICAL -> {
                // Every item except the first gets a top space. The first item gets one only when
                // showFirstHorizontalDivider is set.
                if (position != 0 || showFirstHorizontalDivider) {
                    outRect.top = space
                }
                if (position == state.itemCount - 1 && showLastHorizontalDivider) {
                    outRect.bottom = space
                }
            }

            LinearLayoutManager.HORIZONTAL -> {
                if (position != 0) {
                    // Inner horizontal gaps are split in halves between neighbours. The outer
                    // edges use edgeSpacing instead of space.
                    outRect.left = space / 2
                } else if (showFirstVerticalDivider) {
                    outRect.left = edgeSpacing
                }
                // With a single item, position 0 is also the last, so both edge rules apply to it.
                if (position != state.itemCount - 1) {
                    outRect.right = space / 2
                } else if (showLastVerticalDivider) {
                    outRect.right = edgeSpacing
                }
            }
        }

        return outRect
    }

    private fun getOrientation(parent: RecyclerView): Int {
        if (parent.layoutManager !is LinearLayoutManager) {
            throw IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.")
        }
        val layoutManager = parent.layoutManager as LinearLayoutManager
        return layoutManager.orientation
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (space != 0) {
            // Orientation is read before computeOffsetsChecked runs, so a wrong layout manager
            // fails in getOrientation first.
            if (orientation == -1) orientation = getOrientation(parent)
            computeOffsetsChecked(outRect, view, parent, state)
        }
    }

    companion object {
        const val DEFAULT_SPACING = 8
    }
}
