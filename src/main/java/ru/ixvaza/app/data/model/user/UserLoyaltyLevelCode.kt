/*
 * Lists the three tier codes; comparing them uses instance identity.
 */
package ru.ixvaza.app.data.model.user

enum class UserLoyaltyLevelCode {
    ELITE,
    PREMIUM,
    SMART
}
