/*
 * Pairs a success flag with one privilege; data is non-null, so it must be supplied even when
 * success is false.
 */
package ru.ixvaza.repo.cart.data.loyalty.ui

data class LoyaltyResult(
  val success: Boolean,
  val data: LoyaltyPrivilege
)
