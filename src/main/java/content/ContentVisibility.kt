package content

/** Which parts of the L price block (BlockPriceL) are shown. */
data class ContentVisibility(
    val hasPrice: Boolean,
    val hasBonus: Boolean,
    val hasSecondaryButton: Boolean,
    val hasPrimaryButton: Boolean,
)
