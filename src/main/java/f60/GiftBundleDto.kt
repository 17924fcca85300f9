/*
 * Matches the giftBundle selection of the Bundles fragment.
 */
package f60

/** A bundle of products with gifts to choose from its proposals. */
data class GiftBundleDto(
    val id: String,
    val price: Int,
    val name: String,
    val quantity: Int,
    val size: Int,
    val discount: Int,
    val appliedDiscounts: List<DiscountDto>,
    val proposals: List<Proposal>,
    val items: List<Item?>?,
) {
    /**
     * Each item holds nullable bundleItem and gift wrappers, as the query selects both.
     */
    data class Item(
        val bundleItem: BundleItem?,
        val gift: Gift?,
    ) {
        data class BundleItem(val item: BundleItemDto?)
        data class Gift(val gift: GiftDto?)
    }

    /**
     * A proposal lists the products a gift may be chosen from; GiftDto.proposalId refers to its
     * id.
     */
    data class Proposal(val proposal: Data) {
        data class Data(
            val id: String,
            val products: List<CartItemDto.Product?>?,
        )
    }
}
