/*
 * A box bundle: its price, its discounts, its product and the bundle items it holds.
 */
package f60

data class BoxBundleDto(
    val id: String,
    val quantity: Int,
    val discount: Int,
    val price: Int,
    val appliedDiscounts: List<DiscountDto>,
    val product: CartItemDto.Product?,
    val items: List<Item?>?,
) {
    data class Item(val item: BundleItemDto?)
}
