package payment

/** What the cart's total block shows: the sum to pay, the products' price and count, bonuses and discounts. */
data class PaymentInfo(
    val totalSum: Int,
    val totalPrice: Int,
    val totalProductCount: Int,
    val bonuses: List<Bonus> = emptyList(),
    val discounts: List<Discount> = emptyList(),
) {
    /** Bonuses accrued for the purchase. */
    data class Bonus(val message: String, val sum: Int)

    /** A named discount: the amount taken off and the buyer's benefit from it. */
    data class Discount(val name: String, val discount: Int, val benefit: Int)
}
