/*
 * A related item of a cart line; it has no related items of its own.
 */
package f60

data class RelatedItemDto(
    val cartId: String,
    val quantity: Int,
    val discount: Int,
    val price: Int,
    val appliedDiscounts: List<DiscountDto>,
    val product: CartItemDto.Product?,
)
