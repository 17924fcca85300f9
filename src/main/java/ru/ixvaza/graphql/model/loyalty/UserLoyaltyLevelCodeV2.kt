/*
 * Fixes four level codes, including UNKNOWN, as plain enum constants.
 */
package ru.ixvaza.graphql.model.loyalty

enum class UserLoyaltyLevelCodeV2 {
    SMART,
    PREMIUM,
    ELITE,
    UNKNOWN,
}
