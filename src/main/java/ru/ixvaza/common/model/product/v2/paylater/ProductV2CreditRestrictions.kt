package ru.ixvaza.common.model.product.v2.paylater

import android.os.Parcel
import android.os.Parcelable

/**
 * Список ограничений по рассрочке
 * @param header заголовок с информацией об условиях рассрочки
 * @param footer подпись под перечислением ограничений
 * @param list список ограничений
 */
data class ProductV2CreditRestrictions(
    val header: String,
    val footer: String,
    val list: List<String>
) : Parcelable {

    /**
     * Reads must mirror writeToParcel order: header, footer, then the list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(header)
        parcel.writeString(footer)
        // An element count followed by the strings; createStringArrayList reads it back, and a
        // null list would fail the non-null assertion there.
        parcel.writeStringList(list)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2CreditRestrictions> {
            override fun createFromParcel(parcel: Parcel) =
                ProductV2CreditRestrictions(parcel)

            override fun newArray(size: Int) =
                arrayOfNulls<ProductV2CreditRestrictions>(size)
        }
    }
}
