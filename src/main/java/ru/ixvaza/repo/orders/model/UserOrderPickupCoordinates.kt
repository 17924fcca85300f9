/*
 * Stores a pickup point's latitude and longitude with value equality.
 */
package ru.ixvaza.repo.orders.model

class UserOrderPickupCoordinates(
  val lat: Double,
  val lng: Double,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UserOrderPickupCoordinates) return false

    // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0. This keeps equals
    // consistent with Double.hashCode below.
    if (java.lang.Double.compare(lat, other.lat) != 0) return false
    if (java.lang.Double.compare(lng, other.lng) != 0) return false

    return true
  }

  override fun hashCode(): Int {
    var result = lat.hashCode()
    result = 31 * result + lng.hashCode()
    return result
  }

  override fun toString(): String {
    return "UserOrderPickupCoordinates(lat=$lat, lng=$lng)"
  }
}
