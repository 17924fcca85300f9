/*
 * Pairs a level code with an integer goal and an optional name.
 */
package ru.ixvaza.graphql.model.loyalty

data class UserLoyaltyLevelV2(
    val code: UserLoyaltyLevelCodeV2,
    val goal: Int,
    val name: String?,
)
