/*
 * A parcelable gift model writes its six fields in a fixed order. CartGiftCreator, exposed as the
 * static CREATOR, reads them back in that same order.
 */
package ru.ixvaza.cart.model

import android.os.Parcel
import android.os.Parcelable

data class CartGift(
    val proposalId: String,
    val id: String,
    val article: String,
    val name: String,
    val oldPrice: Int?,
    val image: String
): Parcelable {
    class CartGiftCreator : Parcelable.Creator<CartGift> {
        /**
         * Must mirror writeToParcel: oldPrice is a flag, then the value only if the flag is
         * nonzero, so 1, 500 gives 500 and 0 gives null.
         */
        override fun createFromParcel(parcel: Parcel) = CartGift(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<CartGift>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(proposalId)
        parcel.writeString(id)
        parcel.writeString(article)
        parcel.writeString(name)
        // Presence flag precedes the optional price
        if (oldPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(oldPrice)
        }
        parcel.writeString(image)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartGift> = CartGiftCreator()
    }
}
