/*
 * Upsale offers: named groups of items, each item with a product and its related products.
 */
package f60

/** Products offered with the cart ("add to your order"), in groups. */
data class UpsaleDto(
    val id: String,
    val name: String,
    val groups: List<Group>,
) {
    data class Group(
        val id: String,
        val name: String,
        val items: List<Item>,
    )

    data class Item(val item: Data) {
        data class Data(
            val id: String,
            val name: String,
            val type: String?,
            val product: Product,
            val related: List<Product>,
        )

        /**
         * Wraps a whole CartProductDto, so reaching a name from an Item takes
         * item.item.product.product.name.name.
         */
        data class Product(val product: CartProductDto)
    }
}
