/*
 * Mirrors the total selection of CART_FRAGMENT field for field; remains is the only Double, and
 * all other sums are Int.
 */
package f60

/** The cart's totals: the sum to pay, the discounts by kind and the bonuses to accrue. */
data class TotalDto(
    val quantity: Int,
    val remains: Double,
    val grandTotal: Int,
    val discount: Int,
    val accruals: List<Accrual>,
    val bundleDiscount: Int,
    val couponDiscount: Int,
    val giftBundleDiscount: Int,
    val giftCardDiscount: Int,
    val marketingPriceDiscount: Int,
    val oldPriceDiscount: Int,
    val bonusCardDiscount: Int,
    val storeBonusCardDiscount: Int,
    val uniqueQuantity: Int,
) {
    /**
     * An accrual's name is required, and its amount may be null.
     */
    data class Accrual(val accrual: Data) {
        data class Data(
            val name: String,
            val amount: Int?,
        )
    }
}
