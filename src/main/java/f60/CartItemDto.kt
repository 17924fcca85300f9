/*
 * Read against the CartItem fragment.
 */
package f60

/** One line of the cart: a product with its quantity limits, discounts and related items (services, warranties). */
data class CartItemDto(
    val cartId: String,
    val quantity: Int,
    val minQuantity: Int,
    val maxQuantity: Int,
    val discount: Int,
    val price: Int,
    val appliedDiscounts: List<DiscountDto>,
    val product: Product?,
    val related: Related,
) {
    /**
     * Both the wrapper and the product inside it may be null, so reading a line's product needs
     * two null checks.
     */
    data class Product(val product: CartProductDto?)
    data class Related(val items: RelatedItemsDto)
}
