package inputs

/** A product to put into an empty cart (CartRepository.addToCartEmpty(items)): its article and quantity. */
data class CartItemsInputOrdinary(
    val article: String,
    val quantity: Int,
)
