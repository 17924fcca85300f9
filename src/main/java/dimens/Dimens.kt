package dimens

import androidx.compose.ui.unit.dp

/** Sizes of the cart's swipeable rows, taken by name. */
object Dimens {
    /** The top-end corner radius a row gets when its swipe actions are fully open. */
    val cornerTopEndSize = 16.dp

    /** The product image of a warranty row. */
    val imageSize = 56.dp
}
