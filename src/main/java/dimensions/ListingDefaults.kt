/*
 * Shared constants that give every cart row the same 16 dp corners and the same spacing.
 */
package dimensions

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Sizes and shapes of the cart list's rows: the image, the gap after a row or bundle, the rounded
 * corners of a bundle's first, last and only row, and how fast a row's corners round while its
 * actions are swiped open (dp per px of the revealed width).
 */
object ListingDefaults {
    val imageSize = 80.dp
    val itemSpacing = 8.dp
    /**
     * At 0.2 dp per revealed px, an 80 px swipe rounds the corners by 16 dp.
     */
    const val density = 0.2f
    val topShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    val bottomShape = RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
    val topBottomShape = RoundedCornerShape(16.dp)
}
