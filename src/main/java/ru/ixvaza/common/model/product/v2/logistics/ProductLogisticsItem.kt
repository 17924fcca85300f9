/*
 * Describes one delivery or pickup option that can be diffed in lists and sent through an Android
 * Parcel. Diffing treats two items as the same when their ids match, and as unchanged only when
 * the data-class equals holds over every field. writeToParcel and createFromParcel use one fixed
 * field order. The enum travels by its name, and the nullable date sits behind a 0/1 marker.
 */
package ru.ixvaza.common.model.product.v2.logistics

import android.os.Parcel
import android.os.Parcelable
import diff.DiffableItem

data class ProductLogisticsItem(
    val code: ProductLogisticsItemCode,
    val date: Long?,
    val id: String,
    val name: String,
    val price: Int
) : DiffableItem<ProductLogisticsItem>, Parcelable {

    override fun areItemsTheSame(other: ProductLogisticsItem): Boolean = id == other.id

    override fun areContentsTheSame(other: ProductLogisticsItem): Boolean = this == other

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code.name)
        // A 0 marker tells the reader that no long follows, so it restores null without calling
        // readLong.
        if (date == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(date)
        }
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(price)
    }

    companion object CREATOR: Parcelable.Creator<ProductLogisticsItem> {
        override fun createFromParcel(parcel: Parcel): ProductLogisticsItem {
            return ProductLogisticsItem(
                ProductLogisticsItemCode.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ProductLogisticsItem?> {
            return arrayOfNulls(size)
        }
    }
}
