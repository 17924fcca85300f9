/*
 * Sets the look of the shimmer placeholder: the band's width, the duration of one sweep, and its
 * colours.
 */
package shimmer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** What the shimmer effect draws: the width of its moving band, one sweep's duration and the band's colours. */
interface ShimmerParams {
    /**
     * The colours run across the band in list order, and the default repeats its first colour at
     * the end so both edges of the band match.
     */
    val width: Dp
    val durationMillis: Int
    val colors: List<Color>
}

/** The shimmer used where no screen provides its own: a light grey band on the skeleton colour. */
data class DefaultShimmerParams(
    override val width: Dp = 200.dp,
    override val durationMillis: Int = 1200,
    override val colors: List<Color> = listOf(Color(0xFFF2F3F5), Color(0xFFE6E8EC), Color(0xFFF2F3F5)),
) : ShimmerParams
