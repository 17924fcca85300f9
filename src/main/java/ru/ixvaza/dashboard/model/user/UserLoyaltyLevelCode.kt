/*
 * Lists the three level codes a UserLoyaltyLevel can carry.
 */
package ru.ixvaza.dashboard.model.user

enum class UserLoyaltyLevelCode {
    ELITE,
    PREMIUM,
    SMART
}
