/*
 * remember keeps a single connection object across recompositions, so the nestedScroll modifier
 * receives the same instance every time.
 */
package nestedscroll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * The nested scroll of a list inside a bottom sheet: a drag past the list's end reaches the sheet
 * (it can be pulled down), a fling that the list leaves over does not, so flinging the list never
 * throws the sheet closed.
 */
@Composable
fun rememberSheetNestedScrollConnection(): NestedScrollConnection = remember {
    object : NestedScrollConnection {
        /**
         * Returning available claims the scroll left over from a fling's side effect, so the
         * parent gets none of it; for a drag, Offset.Zero claims nothing and the leftover moves on
         * to the sheet.
         */
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
            if (source == NestedScrollSource.SideEffect) available else Offset.Zero

        /**
         * Claiming all leftover velocity stops the parent from starting its own fling once the
         * list stops.
         */
        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = available
    }
}
