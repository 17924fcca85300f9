/*
 * Holds nullable lat and lon compared by value; hashCode is 31 times lat's hash plus lon's hash,
 * with 0 for a null, so two locations with both values null are equal.
 */
package ru.ixvaza.storage.data

class UserLocation {
    private var lat: Double? = null
    private var lon: Double? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserLocation) return false

        if (lat != other.lat) return false
        if (lon != other.lon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lat?.hashCode() ?: 0
        result = 31 * result + (lon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserLocation(lat=$lat, lon=$lon)"
    }
}
