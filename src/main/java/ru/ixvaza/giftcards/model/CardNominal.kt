/*
 * Holds a card value, an optional article and a selection flag, and sends them through a Parcel.
 * writeToParcel writes the flag, the value and the article in that order, and the creator must
 * read them back in the same order.
 */
package ru.ixvaza.giftcards.model

import android.os.Parcel
import android.os.Parcelable

data class CardNominal(
    val selected: Boolean = false,
    val value: Int,
    val article: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardNominal> = CardNominalCreator()
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(value)
        // The article may be null, and writeString and readString carry null through the Parcel.
        parcel.writeString(article)
    }

    class CardNominalCreator(): Parcelable.Creator<CardNominal> {
        override fun createFromParcel(parcel: Parcel): CardNominal {
            return CardNominal(
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CardNominal?> {
            return arrayOfNulls(size)
        }

    }
}
