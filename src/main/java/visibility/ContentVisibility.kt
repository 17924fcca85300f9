package visibility

/** Which parts of the XL price block (BlockPriceXL) are shown. */
data class ContentVisibility(
    val isPriceVisible: Boolean,
    val isOldPriceVisible: Boolean,
    val isBonusVisible: Boolean,
    val isBuyButtonVisible: Boolean,
    val isFavoriteButtonVisible: Boolean,
    val isDetailsVisible: Boolean,
)
