/*
 * Wraps an optional receipt link and gives it value equality based only on that link.
 */
package ru.ixvaza.repo.orders.model

class UserOrderPaymentReceipt(
  val link: String?,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UserOrderPaymentReceipt) return false

    if (link != other.link) return false

    return true
  }

  override fun hashCode(): Int {
    // A null link hashes to 0, and two receipts with null links are equal.
    return link?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "UserOrderPaymentReceipt(link=$link)"
  }
}
