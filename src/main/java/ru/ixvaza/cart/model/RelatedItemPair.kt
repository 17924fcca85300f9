/*
 * A parcelable pair links a parent id to a related item id, written and read as two strings in the
 * same order.
 */
package ru.ixvaza.cart.model

import android.os.Parcel
import android.os.Parcelable

data class RelatedItemPair(
    val parentId: String,
    val relatedItemId: String
) : Parcelable {
    class RelatedItemPairCreator : Parcelable.Creator<RelatedItemPair> {
        /**
         * Reads parentId, then relatedItemId; !! throws if either was written as null.
         */
        override fun createFromParcel(parcel: Parcel) = RelatedItemPair(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<RelatedItemPair?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parentId)
        parcel.writeString(relatedItemId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelatedItemPair> = RelatedItemPairCreator()
    }
}
