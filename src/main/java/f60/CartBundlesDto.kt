/*
 * Holds the items and bundles in the wrapper nesting of CART_ITEMS_FRAGMENT, where each fragment
 * spread becomes its own one-field class. A bundle has nullable gift, discount and box parts.
 */
package f60

/** The cart's items and bundles as getCartItems returns them (groups of items, then bundles). */
data class CartBundlesDto(
    val groups: List<CartItem>,
    val bundles: List<Bundle>,
) {
    companion object {
        const val DOCUMENT = CART_ITEMS_FRAGMENT
    }

    data class CartItem(val cartItem: CartItemDto)

    data class Bundle(
        val gift: Gift?,
        val discount: Discount?,
        val box: Box?,
    ) {
        data class Gift(val giftBundle: GiftBundleDto?)
        data class Discount(val discountBundle: DiscountBundleDto?)
        data class Box(val boxBundle: BoxBundleDto?)
    }
}
