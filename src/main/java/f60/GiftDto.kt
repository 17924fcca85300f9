package f60

/** A gift chosen in a gift bundle; proposalId names the proposal it was chosen from. */
data class GiftDto(
    val cartId: String,
    val proposalId: String,
    val quantity: Int,
    val discount: Int,
    val isFree: Boolean,
    val isMarketingPrice: Boolean,
    val price: Int,
    val appliedDiscounts: List<DiscountDto>,
    val product: CartItemDto.Product?,
    val related: CartItemDto.Related,
)
