/*
 * Parcels a credit vendor with its identifying strings and its list of programs. It sits between
 * ProductV2CreditGroup, which writes a vendor count and then each vendor, and
 * ProductV2CreditProgram, whose records it writes after its own count.
 */
package ru.ixvaza.app.data.model.productV2.paylater

import android.os.Parcel
import android.os.Parcelable

data class ProductV2CreditVendor(
    val slug: String,
    val name: String,
    val logoId: String,
    val logSrc: String,
    val programs: List<ProductV2CreditProgram>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(slug)
        dest.writeString(name)
        dest.writeString(logoId)
        dest.writeString(logSrc)
        // With two programs, the parcel holds 2 and then both program records; createFromParcel
        // reads the 2, presizes the ArrayList and calls the program CREATOR twice at the current
        // position.
        dest.writeInt(programs.size)
        programs.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<ProductV2CreditVendor> {
        override fun createFromParcel(parcel: Parcel): ProductV2CreditVendor {
            return ProductV2CreditVendor(
                slug = parcel.readString()!!,
                name = parcel.readString()!!,
                logoId = parcel.readString()!!,
                logSrc = parcel.readString()!!,
                programs = parcel.readInt().let { size ->
                    ArrayList<ProductV2CreditProgram>(size).apply {
                        repeat(size) {
                            add(ProductV2CreditProgram.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<ProductV2CreditVendor?> {
            return arrayOfNulls(size)
        }
    }
}
