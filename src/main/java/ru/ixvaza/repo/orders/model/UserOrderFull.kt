/*
 * Models one user order in full detail (prices, payments, discounts, delivery or pickup, contacts
 * and purchases) and plugs it into a diff-based list through DiffableItem. The three DiffableItem
 * overrides cast the untyped argument to UserOrderFull and hand off to typed infix helpers.
 * Identity comes from the private id, content from the field-by-field equals, and the change
 * payload from the interface default. equals and hashCode cover the same 24 properties, so equal
 * orders always hash alike.
 */
package ru.ixvaza.repo.orders.model

import diff.DiffableItem
import java.util.Date

/**
 * id is private, so outside code cannot read it; it is used only by hasSameId, equals, hashCode
 * and toString.
 */
class UserOrderFull(
  private val id: String,
  val publicId: String,
  val status: UserOrderStatus?,
  val createdAt: Date,
  val createdAtFormatted: String,
  val delivery: UserOrderDeliveryFull?,
  val pickup: UserOrderPickupFull?,
  val price: Int,
  val totalPrice: Int,
  val amountPayable: Int,
  val totalBonuses: Int,
  val totalQuantity: Int,
  val deliveryPrice: Int,
  val isPaid: Boolean,
  val receipt: UserOrderPaymentReceipt?,
  val discounts: List<UserDiscount>,
  val payments: List<UserOrderPayment>,
  val canChangePayment: Boolean,
  val canCancel: Boolean,
  val contacts: UserContacts,
  val purchases: List<UserPurchaseFull>,
  val cancelledAt: Date?,
  val cancelledAtFormatted: String?,
  val transportInfo: UserOrderTransportInfo?,
) : DiffableItem<Any> {
  /**
   * The cast throws ClassCastException for any argument that is not a UserOrderFull, so every item
   * compared with an order must itself be an order.
   */
  override fun areItemsTheSame(other: Any) = hasSameId(other as UserOrderFull)

  /**
   * Any field difference marks the content as changed, even a different createdAtFormatted while
   * createdAt is equal.
   */
  override fun areContentsTheSame(other: Any) = isSameInstance(other as UserOrderFull)

  override fun getChangePayload(other: Any) = computeChangePayload(other as UserOrderFull)

  /**
   * Two orders with equal ids but a different publicId or status still match here; those
   * differences are left to areContentsTheSame.
   */
  infix fun hasSameId(other: UserOrderFull): Boolean {
    return this.id == other.id
  }

  /**
   * Despite the name, == runs the overridden equals rather than a reference check, so two
   * separately built orders with equal fields count as the same.
   */
  infix fun isSameInstance(other: UserOrderFull): Boolean {
    return this == other
  }

  // Falls back to the interface's default payload computation.
  fun computeChangePayload(other: UserOrderFull) = super.getChangePayload(other)

  /**
   * The type check returns false for null and for other classes, unlike the DiffableItem
   * overrides, which throw on a foreign type.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UserOrderFull) return false

    if (id != other.id) return false
    if (publicId != other.publicId) return false
    if (status != other.status) return false
    if (createdAt != other.createdAt) return false
    if (createdAtFormatted != other.createdAtFormatted) return false
    if (delivery != other.delivery) return false
    if (pickup != other.pickup) return false
    if (price != other.price) return false
    if (totalPrice != other.totalPrice) return false
    if (amountPayable != other.amountPayable) return false
    if (totalBonuses != other.totalBonuses) return false
    if (totalQuantity != other.totalQuantity) return false
    if (deliveryPrice != other.deliveryPrice) return false
    if (isPaid != other.isPaid) return false
    if (receipt != other.receipt) return false
    // discounts, payments and purchases are compared as lists, so the same elements in a different
    // order make two orders unequal.
    if (discounts != other.discounts) return false
    if (payments != other.payments) return false
    if (canChangePayment != other.canChangePayment) return false
    if (canCancel != other.canCancel) return false
    if (contacts != other.contacts) return false
    if (purchases != other.purchases) return false
    if (cancelledAt != other.cancelledAt) return false
    if (cancelledAtFormatted != other.cancelledAtFormatted) return false
    if (transportInfo != other.transportInfo) return false

    return true
  }

  /**
   * Folds each property into the running value as 31 * result + hash, with 0 for a null field. For
   * example, if id hashes to 1 and publicId to 2, the first two steps give 31 * 1 + 2 = 33. Int
   * overflow wraps around silently.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + publicId.hashCode()
    result = 31 * result + (status?.hashCode() ?: 0)
    result = 31 * result + createdAt.hashCode()
    result = 31 * result + createdAtFormatted.hashCode()
    result = 31 * result + (delivery?.hashCode() ?: 0)
    result = 31 * result + (pickup?.hashCode() ?: 0)
    result = 31 * result + price.hashCode()
    result = 31 * result + totalPrice.hashCode()
    result = 31 * result + amountPayable.hashCode()
    result = 31 * result + totalBonuses.hashCode()
    result = 31 * result + totalQuantity.hashCode()
    result = 31 * result + deliveryPrice.hashCode()
    result = 31 * result + isPaid.hashCode()
    result = 31 * result + (receipt?.hashCode() ?: 0)
    result = 31 * result + discounts.hashCode()
    result = 31 * result + payments.hashCode()
    result = 31 * result + canChangePayment.hashCode()
    result = 31 * result + canCancel.hashCode()
    result = 31 * result + contacts.hashCode()
    result = 31 * result + purchases.hashCode()
    result = 31 * result + (cancelledAt?.hashCode() ?: 0)
    result = 31 * result + (cancelledAtFormatted?.hashCode() ?: 0)
    result = 31 * result + (transportInfo?.hashCode() ?: 0)
    return result
  }

  /**
   * Prints all 24 properties, including the private id, and renders nested objects through their
   * own toString.
   */
  override fun toString(): String {
    return "UserOrderFull(id=$id, publicId=$publicId, status=$status, createdAt=$createdAt, createdAtFormatted=$createdAtFormatted, delivery=$delivery, pickup=$pickup, price=$price, totalPrice=$totalPrice, amountPayable=$amountPayable, totalBonuses=$totalBonuses, totalQuantity=$totalQuantity, deliveryPrice=$deliveryPrice, isPaid=$isPaid, receipt=$receipt, discounts=$discounts, payments=$payments, canChangePayment=$canChangePayment, canCancel=$canCancel, contacts=$contacts, purchases=$purchases, cancelledAt=$cancelledAt, cancelledAtFormatted=$cancelledAtFormatted, transportInfo=$transportInfo)"
  }
}
