/*
 * Partner codes that CartPartnersLoyaltyProgram turns into its isSber and isAeroflot flags.
 */
package ru.ixvaza.repo.cart.data

enum class CartPartnersLoyaltyProgramCode {
    AEROFLOT,
    SBER,
    UNKNOWN
}
