package app.extensions

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import android.util.DisplayMetrics
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.views.DividerItemDecoration
import ru.ixvaza.app.presentation.views.GridDividerItemDecoration
import ru.ixvaza.app.presentation.views.LinearDividerItemDecoration

/**
 * [GridDividerItemDecoration] - вариант с конфигурируемым количеством колонн и добавлением divider'ов сверху и снизу.
 *
 * @param spaceRes - размещение элементов RecyclerView с dp отступом [spaceRes]
 */
fun RecyclerView.addItemSpacing(columnCount: Int,
                                @DimenRes spaceRes: Int = R.dimen.margin_8,
                                showFirstRowDivider: Boolean = false,
                                showLastRowDivider: Boolean = false) {
    // The dimension is converted to pixels here, so the decoration receives px, not dp.
    addItemDecoration(GridDividerItemDecoration(columnCount,
            context.resources.getDimensionPixelSize(spaceRes), showFirstRowDivider, showLastRowDivider))
}

/**
 * [LinearDividerItemDecoration] - вариант с возможностью добавить отступы до краев RecyclerView
 * в том числе и сверху и снизу (для горизонтального скролла)
 * spaceRes - отступы для самих элементов
 * edgeSpacingRes - размещение отступов сверху снизу и с боков (1-ый и N-ый элемент)
 */
fun RecyclerView.addItemSpacingWithEdges(@DimenRes spaceRes: Int = R.dimen.margin_12,
                                         @DimenRes edgeSpacingRes: Int = R.dimen.margin_16,
                                         showFirstVerticalDivider: Boolean = false,
                                         showLastVerticalDivider: Boolean = false,
                                         showFirstHorizontalDivider: Boolean = false,
                                         showLastHorizontalDivider: Boolean = false) {
    addItemDecoration(
        LinearDividerItemDecoration(
                context.resources.getDimensionPixelSize(spaceRes),
                context.resources.getDimensionPixelSize(edgeSpacingRes),
                showFirstVerticalDivider, showLastVerticalDivider, showFirstHorizontalDivider,
                showLastHorizontalDivider
        )
    )
}

/**
 * Добавляет ItemDecoration - drawable ресурс между элементами
 */
fun RecyclerView.addDividerDecoration(@DrawableRes dividerRes: Int = R.drawable.view_recycler_item_decoration,
                                      firstDividerPosition: Int = 0,
                                      shouldDrawFirstDivider: Boolean = false,
                                      endOffset: Int = 1) {
    // When the drawable cannot be loaded, neither the padding nor the decoration is applied.
    ContextCompat.getDrawable(context, dividerRes)?.run {
        // The list padding grows by one divider height: at the top when the first divider is
        // drawn, and at the bottom only when endOffset is 0, so the edge dividers are not clipped.
        setPadding(this@addDividerDecoration.paddingLeft,
                if (shouldDrawFirstDivider) this@addDividerDecoration.paddingTop + intrinsicHeight
                else this@addDividerDecoration.paddingTop,
                this@addDividerDecoration.paddingRight,
                if (endOffset == 0) this@addDividerDecoration.paddingBottom + intrinsicHeight
                else this@addDividerDecoration.paddingBottom)
        addItemDecoration(
                DividerItemDecoration(this, firstDividerPosition, shouldDrawFirstDivider, endOffset))
    }
}

/**
 * The callback fires only when the user starts dragging, not for flings settling or programmatic
 * scrolls.
 */
fun RecyclerView.addOnScrollDraggingListener(onScroll: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                onScroll()
            }
        }
    })
}

/**
 * Плавная прокрутка до данной [position]
 * Предусматривает возможность выбора привязки элемента при прокрутке
 *
 * Используется для скролла с анимацией (RecyclerView.SmoothScroller)
 *
 * @param snapPreference - привязка для вертикального и горизонтального списка
 *                       (SNAP_TO_START/SNAP_TO_END/SNAP_TO_ANY)
 */
fun RecyclerView.smoothScrollToPositionTop(position: Int, snapPreference: Int = LinearSmoothScroller.SNAP_TO_ANY) {
    // The same snap preference applies to both axes, so one function serves vertical and
    // horizontal lists.
    val smoothScroller = object : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return snapPreference
        }

        override fun getHorizontalSnapPreference(): Int {
            return snapPreference
        }

        // скорость зависит от полной высоты прокрутки списка
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // With a 4000 px scroll range this gives 0.25 ms per pixel, so a scroll across the
            // whole list takes about one second whatever its length. A zero range gives an
            // infinite speed value.
            val milliSeconds = 1000f
            return milliSeconds / computeVerticalScrollRange()
        }
    }
    smoothScroller.targetPosition = position
    // Without a layout manager nothing scrolls.
    layoutManager?.startSmoothScroll(smoothScroller)
}
