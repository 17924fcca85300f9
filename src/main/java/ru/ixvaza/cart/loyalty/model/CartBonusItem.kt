/*
 * Immutable bonus row; both lock flags default to false unless passed.
 */
package ru.ixvaza.cart.loyalty.model

data class CartBonusItem(
    val number: String,
    val name: String,
    val balance: Int,
    val isChecked: Boolean,
    val textLocked: Boolean = false,
    val checkboxLocked: Boolean = false
)
