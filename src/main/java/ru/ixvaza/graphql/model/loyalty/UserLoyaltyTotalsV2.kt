/*
 * Groups three integer totals into one immutable value compared by fields.
 */
package ru.ixvaza.graphql.model.loyalty

data class UserLoyaltyTotalsV2(
    val bonusCard: Int,
    val coupons: Int,
    val gifts: Int,
)
