/*
 * Three privilege lists matching the coupons, gifts and ixvazaBonus lists of the deserialized
 * response.
 */
package ru.ixvaza.repo.cart.data.loyalty.ui

data class LoyaltyPrivileges(
  val coupons: List<LoyaltyPrivilege>,
  val gifts: List<LoyaltyPrivilege>,
  val ixvazaBonus: List<LoyaltyPrivilege>
)
