/*
 * One applied discount: its name and amount.
 */
package f60

data class DiscountDto(
    val amount: Int,
    val name: String,
)
