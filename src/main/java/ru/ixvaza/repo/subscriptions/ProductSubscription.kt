/*
 * A subscription with an id, an article and a list of delivery channels, made Parcelable by hand.
 * writeToParcel and createFromParcel must use the same order: id, article, the channel count, then
 * each channel's enum name.
 */
package ru.ixvaza.repo.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class ProductSubscription(
    val id: String,
    val article: String,
    val types: List<Type>
) : Parcelable {
    enum class Type { SMS, EMAIL }

    companion object CREATOR : Parcelable.Creator<ProductSubscription> {
        override fun createFromParcel(parcel: Parcel): ProductSubscription {
            return ProductSubscription(
                id = parcel.readString()!!,
                article = parcel.readString()!!,
                types = parcel.readInt().let { count ->
                    ArrayList<Type>(count).apply {
                        repeat(count) {
                            // Type.valueOf throws on any name other than SMS or EMAIL, so renaming
                            // a constant breaks reading parcels that hold the old name.
                            add(Type.valueOf(parcel.readString()!!))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ProductSubscription?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(article)
        parcel.writeInt(types.size)
        for (type in types) {
            parcel.writeString(type.name)
        }
    }
}
