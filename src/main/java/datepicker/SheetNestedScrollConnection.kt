/*
 * After the child has scrolled, reports all leftover scroll and fling as consumed, so nothing
 * passes on to the parent. The pre-scroll and pre-fling callbacks keep the interface defaults, so
 * the child still scrolls first.
 */
package datepicker

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Keeps a picker's wheels from moving the bottom sheet they sit in: what a wheel's drag or fling leaves over is
 * taken here instead of reaching the sheet.
 */
class SheetNestedScrollConnection : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset = available

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = available
}
