/*
 * Shaped after the creditRestriction selection of CART_FRAGMENT; each restricted product names its
 * cart line by cartItemId.
 */
package f60

/** Whether the cart can be bought on credit, and the lines that keep it from it. */
data class CreditRestrictionDto(
    val isCreditButtonAvailable: Boolean,
    val hasLoyaltyRestriction: Boolean,
    val restrictedProducts: List<RestrictedProduct>,
) {
    data class RestrictedProduct(val product: Product) {
        data class Product(
            val cartItemId: String,
            val info: Info,
        )

        /**
         * name and price arrive as Value wrappers, and images come in the product's own nesting.
         */
        data class Info(
            val name: CartProductDto.Value<String>,
            val price: CartProductDto.Value<Int>,
            val images: CartProductDto.Images?,
        )
    }
}
