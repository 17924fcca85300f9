/*
 * Holds a parcelable loyalty card entry, a name and a number, so it can pass between Android
 * components. Equality and hashing use both fields, and the private name is readable only through
 * toString.
 */
package ru.ixvaza.repo.cart.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CartLoyaltyItem(
    private val name: String,
    val number: String,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartLoyaltyItem) return false

        if (name != other.name) return false
        if (number != other.number) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + number.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartLoyaltyItem(name=$name, number=$number)"
    }

}
