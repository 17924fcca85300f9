/*
 * Holds one credit program offer and copies it field by field to and from a Parcel. Nested
 * benefits and restrictions are written by their own writeToParcel and read by their CREATORs at
 * the matching position, so the read sequence in createFromParcel must mirror writeToParcel
 * exactly. A field added to one side without the other shifts every later read.
 */
package ru.ixvaza.app.data.model.productV2.paylater

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.app.data.model.productV2.ProductV2CreditType

data class ProductV2CreditProgram(
    val id: String,
    val type: ProductV2CreditType,
    val imgUrl: String,
    val price: Int,
    val duration: Int,
    val prepayment: Int,
    val monthOverPayment: Int,
    val name: String,
    val benefits: List<ProductV2CreditBenefit>,
    val terms: List<String>,
    val restrictions: ProductV2CreditRestrictions,
    val about: String,
    val vendorSlug: String,
    var expanded: Boolean,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type.name)
        dest.writeString(imgUrl)
        dest.writeInt(price)
        dest.writeInt(duration)
        dest.writeInt(prepayment)
        dest.writeInt(monthOverPayment)
        dest.writeString(name)
        // Benefits go out as a count plus each record because they are custom Parcelables, while
        // terms below go through writeStringList, which stores its own length.
        dest.writeInt(benefits.size)
        for (benefit in benefits) {
            benefit.writeToParcel(dest, flags)
        }
        dest.writeStringList(terms)
        restrictions.writeToParcel(dest, flags)
        dest.writeString(about)
        dest.writeString(vendorSlug)
        // The flag is stored as an int, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        dest.writeInt(if (expanded) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ProductV2CreditProgram> {
        override fun createFromParcel(parcel: Parcel): ProductV2CreditProgram {
            val id = parcel.readString()!!
            val type = ProductV2CreditType.valueOf(parcel.readString()!!)
            val imgUrl = parcel.readString()!!
            val price = parcel.readInt()
            val duration = parcel.readInt()
            val prepayment = parcel.readInt()
            val monthOverPayment = parcel.readInt()
            val name = parcel.readString()!!

            val benefitsSize = parcel.readInt()
            val benefits = ArrayList<ProductV2CreditBenefit>(benefitsSize)
            repeat(benefitsSize) {
                benefits.add(ProductV2CreditBenefit.CREATOR.createFromParcel(parcel))
            }

            // Reads the list written by writeStringList; an empty terms list comes back as an
            // empty list, not null.
            val terms = parcel.createStringArrayList()!!
            val restrictions = ProductV2CreditRestrictions.CREATOR.createFromParcel(parcel)
            val about = parcel.readString()!!
            val vendorSlug = parcel.readString()!!

            val expanded = parcel.readInt() != 0

            return ProductV2CreditProgram(
                id,
                type,
                imgUrl,
                price,
                duration,
                prepayment,
                monthOverPayment,
                name,
                benefits,
                terms,
                restrictions,
                about,
                vendorSlug,
                expanded,
            )
        }

        override fun newArray(size: Int): Array<ProductV2CreditProgram?> {
            return arrayOfNulls(size)
        }
    }
}
