package content

/**
 * Which parts of the L price block (BlockPriceL) and the M price block (BlockPriceM) are shown.
 * BlockPriceM reads hasPrice for its price column and hasPrimaryButton for its cart button.
 */
data class ContentVisibility(
    val hasPrice: Boolean,
    val hasBonus: Boolean,
    val hasSecondaryButton: Boolean,
    val hasPrimaryButton: Boolean,
    val isPriceRowVisible: Boolean = false,
    val isIconsVisible: Boolean = false,
    val isSubscribeButtonVisible: Boolean = false,
)
