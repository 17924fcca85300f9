package dimensions

import androidx.compose.ui.unit.dp

/** Sizes the cart's list rows take by name. */
object Dimens {
    /** The round box around the gift icon of the cart's "select gifts" row (its icon is 32dp). */
    val iconContainerSize = 56.dp
}
