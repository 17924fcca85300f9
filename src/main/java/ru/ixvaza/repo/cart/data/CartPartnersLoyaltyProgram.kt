/*
 * Describes a partner loyalty program shown in the cart, parcelable so it can pass between Android
 * components. The code is private and is read only through the isSber and isAeroflot flags.
 * Equality and hashing cover all five constructor fields.
 */
package ru.ixvaza.repo.cart.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.ixvaza.repo.cart.data.cart.CartImage

@Parcelize
class CartPartnersLoyaltyProgram (
    val index: Int,
    val name: String,
    val link: String,
    val image: CartImage,
    private val code: CartPartnersLoyaltyProgramCode,
) : Parcelable {

    /**
     * Both this flag and isAeroflot are false for UNKNOWN, so callers test each partner through
     * its own flag.
     */
    val isSber: Boolean
        get() = code == CartPartnersLoyaltyProgramCode.SBER

    val isAeroflot: Boolean
        get() = code == CartPartnersLoyaltyProgramCode.AEROFLOT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartPartnersLoyaltyProgram) return false

        if (index != other.index) return false
        if (name != other.name) return false
        if (link != other.link) return false
        if (image != other.image) return false
        if (code != other.code) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash in Int arithmetic, so overflow
     * wraps silently.
     */
    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartPartnersLoyaltyProgram(index=$index, name=$name, link=$link, image=$image, code=$code)"
    }
}
