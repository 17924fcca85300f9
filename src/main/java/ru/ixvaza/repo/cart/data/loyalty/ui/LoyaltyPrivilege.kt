/*
 * Immutable value for one loyalty privilege: account, balance, state flags, and expiration kept
 * both as text and as a Date.
 */
package ru.ixvaza.repo.cart.data.loyalty.ui

import java.util.Date

data class LoyaltyPrivilege(
  val cvcRequired: Boolean,
  val cvcIsCorrect: Boolean,
  val account: String,
  val balance: Int,
  val expirationAtAsString: String?,
  val expirationAtAsDate: Date?,
  val number: String,
  val active: Boolean,
  val locked: Boolean,
  val checked: Boolean = false,
  val name: String
)
