/*
 * Holds a pickup point with its id, name, phone list and coordinates. Equality and hashing cover
 * all four fields, so nested phone and coordinate objects must compare by value as well.
 */
package ru.ixvaza.repo.orders.model

class UserOrderPickupBoxBerryFull(
  val id: String,
  val name: String,
  val phones: List<UserOrderPickupPhones>,
  val coordinates: UserOrderPickupCoordinates,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UserOrderPickupBoxBerryFull) return false

    if (id != other.id) return false
    if (name != other.name) return false
    // List equality depends on order, so the same phones listed in a different order make two
    // points unequal.
    if (phones != other.phones) return false
    if (coordinates != other.coordinates) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + phones.hashCode()
    result = 31 * result + coordinates.hashCode()
    return result
  }

  override fun toString(): String {
    return "UserOrderPickupBoxBerryFull(id=$id, name=$name, phones=$phones, coordinates=$coordinates)"
  }
}
