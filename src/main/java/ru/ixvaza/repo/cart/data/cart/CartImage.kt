/*
 * Carries one cart image (id, name, src) through Android Parcels and gives a diff helper identity
 * by id and contents by full equality.
 */
package ru.ixvaza.repo.cart.data.cart

import android.os.Parcel
import android.os.Parcelable
import diff.DiffableItem

data class CartImage(
    private val id: String,
    val name: String,
    val src: String
) : Parcelable, DiffableItem<CartImage> {

    override fun areContentsTheSame(other: CartImage): Boolean = this == other
    override fun areItemsTheSame(other: CartImage): Boolean = id == other.id

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in constructor order; createFromParcel reads them back in the same
        // order, so both must change together.
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(src)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CartImage> {

            // Any null string read here throws.
            override fun createFromParcel(source: Parcel): CartImage = CartImage(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<out CartImage?> = arrayOfNulls(size)
        }
    }
}
