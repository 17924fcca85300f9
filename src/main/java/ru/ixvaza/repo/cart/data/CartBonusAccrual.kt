/*
 * Pairs a bonus accrual name with its integer amount.
 */
package ru.ixvaza.repo.cart.data

import androidx.annotation.Keep

@Keep
data class CartBonusAccrual(
    val name: String,
    val amount: Int
)
