/*
 * An option code paired with its name, parceled as two strings.
 */
package ru.ixvaza.product.availability.model.shop

import android.os.Parcel
import android.os.Parcelable

/**
 * Shop option entity, containing info about purchasing
 * of the product via shop or online.
 *
 */
data class ShopOption(val code: ShopOptionCode, val name: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by its constant name, not by its ordinal.
        dest.writeString(code.name)
        dest.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ShopOption> {

        override fun createFromParcel(parcel: Parcel) = ShopOption(
            code = ShopOptionCode.valueOf(parcel.readString()!!),
            name = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ShopOption>(size)

    }

}
