/*
 * Holds the buyer's contact fields. Every field has an empty default, so CustomerInfo() is an
 * unfilled form, with isCartEmpty true.
 */
package ui

/**
 * The buyer's contacts on the cart screen (CartState.customerInfo): what the user typed, or what
 * the account holds. isCartEmpty tells whether the cart was empty when they were filled in.
 */
data class CustomerInfo(
    val phone: String = "",
    val isCartEmpty: Boolean = true,
    val name: String = "",
    val email: String = "",
    val deliveryTime: String = "",
) {
    companion object {
        /** Digits of a full Russian number with its country code (7 9001234567). */
        const val PHONE_LENGTH = 11
    }
}
