package f60

/** A product inside a bundle, priced by the bundle. */
data class BundleItemDto(
    val cartId: String,
    val quantity: Int,
    val discount: Int,
    val isFree: Boolean,
    val isMarketingPrice: Boolean,
    val price: Int,
    val appliedDiscounts: List<DiscountDto>,
    val product: CartItemDto.Product?,
    val related: CartItemDto.Related,
)
