/*
 * Immutable loyalty row; expirationAt is kept as an unparsed String.
 */
package ru.ixvaza.cart.loyalty.model

data class CartLoyaltyItem(
    val number: String,
    val name: String,
    val balance: Int,
    val expirationAt: String,
    val isChecked: Boolean
)
