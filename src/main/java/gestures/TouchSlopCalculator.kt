package gestures

import androidx.compose.ui.geometry.Offset

/** Measures a drag along the axis a gesture cares about and trims the touch slop from it. */
interface TouchSlopCalculator {
    /** The drag [offset] with [touchSlop] taken off along the measured axis. */
    fun adjust(offset: Offset, touchSlop: Float): Offset

    /** How far [offset] has gone along the measured axis. */
    fun magnitude(offset: Offset): Float
}
