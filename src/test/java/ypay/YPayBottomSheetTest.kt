package com.yandex.pay.base.presentation.views.bottomsheet.coordinator

import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SDK's bottom sheet behaviour inside a CoordinatorLayout, as its sheet layouts attach it. */
@RunWith(RobolectricTestRunner::class)
class YPayBottomSheetTest {

    private val context = RuntimeEnvironment.getApplication()

    /** A 1000x2000 parent with a 1500 px tall sheet peeking 300 px; [before] runs before the first layout. */
    private fun sheetTop(before: (YPayBottomSheetBehavior<View>) -> Unit = {}): Pair<View, YPayBottomSheetBehavior<View>> {
        val parent = CoordinatorLayout(context)
        val sheet = FrameLayout(context)
        val behavior = YPayBottomSheetBehavior<View>(context, null)
        parent.addView(sheet, CoordinatorLayout.LayoutParams(1000, 1500).apply { this.behavior = behavior })
        behavior.setPeekHeight(300)
        before(behavior)
        parent.measure(
            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY),
        )
        parent.layout(0, 0, 1000, 2000)
        return sheet to behavior
    }

    @Test
    fun collapsedSheetShowsItsPeekHeight() {
        val (sheet, behavior) = sheetTop()
        assertSame(behavior, YPayBottomSheetBehavior.from(sheet))
        assertEquals(2000 - 300, sheet.top)
    }

    @Test
    fun hideableSheetSetHiddenLeavesTheScreen() {
        val (sheet, _) = sheetTop {
            it.setHideable(true)
            it.setState(YPayBottomSheetBehavior.STATE_HIDDEN)
        }
        assertEquals(2000, sheet.top)
    }

    @Test
    fun sheetThatCannotHideStaysCollapsed() {
        val (sheet, _) = sheetTop { it.setState(YPayBottomSheetBehavior.STATE_HIDDEN) }
        assertEquals(2000 - 300, sheet.top)
    }

    @Test(expected = IllegalArgumentException::class)
    fun sheetOutsideCoordinatorLayoutHasNoBehavior() {
        val sheet = FrameLayout(context)
        FrameLayout(context).addView(sheet)
        YPayBottomSheetBehavior.from(sheet)
    }
}
