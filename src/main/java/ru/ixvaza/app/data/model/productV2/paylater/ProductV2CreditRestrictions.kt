/*
 * Parcels a program's restrictions as a header, a footer and a string list, written and read in
 * that same order so the reader's fields line up.
 */
package ru.ixvaza.app.data.model.productV2.paylater

import android.os.Parcel
import android.os.Parcelable

data class ProductV2CreditRestrictions(
    val header: String,
    val footer: String,
    val list: List<String>,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(header)
        dest.writeString(footer)
        dest.writeStringList(list)
    }

    companion object CREATOR : Parcelable.Creator<ProductV2CreditRestrictions> {
        override fun createFromParcel(parcel: Parcel): ProductV2CreditRestrictions {
            return ProductV2CreditRestrictions(
                header = parcel.readString()!!,
                footer = parcel.readString()!!,
                list = parcel.createStringArrayList()!!,
            )
        }

        override fun newArray(size: Int): Array<ProductV2CreditRestrictions?> {
            return arrayOfNulls(size)
        }
    }
}
