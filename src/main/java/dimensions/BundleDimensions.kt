package dimensions

import androidx.compose.ui.unit.dp

/** Sizes of the cart's bundle summary row. */
object BundleDimensions {
    /** The right corners' radius in dp when the row's swipe actions are fully open. */
    const val cornerRadius = 16f

    /** The round box around the bundle's gift icon (its icon is 32dp). */
    val iconSize = 56.dp
}
