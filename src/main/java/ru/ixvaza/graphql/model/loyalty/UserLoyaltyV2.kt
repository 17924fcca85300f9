/*
 * Bundles level, totals and progress figures; both levels and the totals may be null.
 */
package ru.ixvaza.graphql.model.loyalty

data class UserLoyaltyV2(
    val currentLevel: UserLoyaltyLevelV2?,
    val left: Int,
    val nextLevel: UserLoyaltyLevelV2?,
    val progress: Int,
    val totals: UserLoyaltyTotalsV2?,
    val percentageSpent: Double,
)
