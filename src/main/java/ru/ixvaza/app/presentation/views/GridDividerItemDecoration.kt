package ru.ixvaza.app.presentation.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Добавляет сплошные отступы между элементами в [GridLayoutManager]
 *
 * Поддерживаемые позиционирования:
 *  1. Элементы не помещаются в одну строку
 *      * Ячейки в первом и среднем столбцах [columnCount]
 *      * Ячейки в последнем столбце [columnCount]
 *      * Ячейки в первой строке
 *      * Ячейки в последней строке
 *  2. Элементы помещаются в одну строку
 *      * Ячейки в первом и последнем столбце [columnCount]
 *      * Ячейки в первой строке
 *      * Ячейки в последней строке
 *
 * @param columnCount Количество столбцов в сетке, для выбора способа позиционирования
 * @param showFirstRowVerticalDivider Показывать ли отступы для ячеек в первой строке
 * @param showLastRowVerticalDivider Показывать ли отступы для ячеек в последней строке
 * @param space Установка размера отступа в пикселях. Если равен нулю, то декорация отступов не будет использоваться.
 * Выбор колонки производится исходя из количества колонок в [RecyclerView] -[columnCount].
 */
class GridDividerItemDecoration(
    private val columnCount: Int,
    private val space: Int,
    private val showFirstRowVerticalDivider: Boolean,
    private val showLastRowVerticalDivider: Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Fails fast on any layout manager other than GridLayoutManager, since the offsets assume
     * fixed columns.
     */
    private fun computeOffsetsChecked(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ): Rect {
        if (parent.layoutManager !is GridLayoutManager) {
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

        val stateItemCount = state.itemCount
        // Number of items in the last, partially filled row. For example, 6 items in 4 columns
        // gives 6 % 4 = 2. When the count divides evenly, the full columnCount is used.
        val lastColumnCount =
            if (stateItemCount % columnCount != 0) {
                stateItemCount % columnCount
            } else {
                columnCount
            }

        when  {
            // All items fit in one row. That row is both first and last, so both vertical divider
            // flags apply.
            stateItemCount <= columnCount && position < stateItemCount -> {
                if (position == 0) {
                    // Edge cells get half a space only on their inner side. Two neighbours
                    // together then form one full space.
                    outRect.right = space / 2
                } else if (position == columnCount - 1) {
                    outRect.left = space / 2
                } else {
                    outRect.right = space / 2
                    outRect.left = space / 2
                }

                if (showFirstRowVerticalDivider) outRect.top = space
                if (showLastRowVerticalDivider) outRect.bottom = space
            }

            position < columnCount -> {
                setColumnOffsets(outRect, position, columnCount)

                if (showFirstRowVerticalDivider) outRect.top = space
            }

            // The last row keeps its top space from the row above. The bottom is added only on
            // request.
            stateItemCount - lastColumnCount <= position -> {
                setColumnOffsets(outRect, position, columnCount)
                outRect.top = space
                if (showLastRowVerticalDivider) outRect.bottom = space

            }

            position >= 0 -> {
                outRect.top = space
                setColumnOffsets(outRect, position, columnCount)
            }
        }

        return outRect
    }

    private fun setColumnOffsets(
        outRect: Rect,
        position: Int,
        columnCount: Int
    ) {
        when {
            // The first column has no left offset and the last column has no right offset, so the
            // outer edges stay flush.
            position % columnCount == 0 -> {
                outRect.right = space / 2
            }

            (position + 1) % columnCount == 0 -> {
                outRect.left = space / 2
            }

            else -> {
                outRect.right = space / 2
                outRect.left = space / 2
            }
        }
    }

    /**
     * A zero space skips all work, including the layout manager check.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (space != 0) {
            computeOffsetsChecked(outRect, view, parent, state)
        }
    }
}
