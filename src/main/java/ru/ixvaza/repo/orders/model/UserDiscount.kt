/*
 * Pairs a discount name with its whole-number amount.
 */
package ru.ixvaza.repo.orders.model

data class UserDiscount(
	val name: String,
	val amount: Int
)
