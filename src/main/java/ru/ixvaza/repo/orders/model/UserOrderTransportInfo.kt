/*
 * Holds a shipment's track number and track link as a value: equals, hashCode and toString are
 * written out by hand over both strings, so instances with the same pair are equal.
 */
package ru.ixvaza.repo.orders.model

class UserOrderTransportInfo(
    val trackNumber: String,
    val trackLink: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserOrderTransportInfo) return false

        if (trackNumber != other.trackNumber) return false
        if (trackLink != other.trackLink) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trackNumber.hashCode()
        result = 31 * result + trackLink.hashCode()
        return result
    }

    override fun toString(): String =
        "UserOrderTransportInfo(trackNumber=$trackNumber, trackLink=$trackLink)"

}
