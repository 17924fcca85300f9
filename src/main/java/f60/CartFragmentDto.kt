/*
 * Mirrors CART_FRAGMENT one to one: each selection becomes a field, and each nested object level
 * becomes its own small class, so total { total { ... } } is Total(total: TotalDto?). Nullability
 * differs by level: creditRestriction is required, but its restriction, and that restriction's
 * creditRestriction, may be null.
 */
package f60

/**
 * The cart fragment of the shop's GraphQL answers (getCart and the cart mutations return it), in
 * the nesting CartMapper reads: each field that is a fragment spread stands in its own wrapper.
 */
data class CartFragmentDto(
    val banners: List<Banner?>,
    val cartItems: List<CartItem>,
    val bundles: List<Bundle>,
    val total: Total?,
    val creditRestriction: CreditRestriction,
    val loyaltyCards: List<LoyaltyCard>?,
) {
    companion object {
        /**
         * The fragment text this class is read against.
         */
        const val DOCUMENT = CART_FRAGMENT
    }

    /** A loyalty card applied to the cart. */
    data class LoyaltyCard(val loyaltyCard: Data) {
        data class Data(val number: String)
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

    data class Total(val total: TotalDto?)

    data class CreditRestriction(val restriction: Restriction?) {
        data class Restriction(val creditRestriction: CreditRestrictionDto?)
    }

    data class Banner(val banner: Data) {
        /**
         * Only priority and urlKind are non-null; every other banner field may be null.
         */
        data class Data(
            val code: String?,
            val priority: Int,
            val buttonText: String?,
            val color: String?,
            val urlKind: Int,
            val title: String?,
            val showCloseButton: Boolean?,
            val description: String?,
            val url: String?,
            val codeKind: CodeKind?,
            val iconImage: Image?,
            val backgroundImage: Image?,
        )

        /**
         * The codeKind { codeKind } and iconImage { image } selections each add one level.
         */
        data class CodeKind(val codeKind: String?)
        data class Image(val image: String?)
    }
}
