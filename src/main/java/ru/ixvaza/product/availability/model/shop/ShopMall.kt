package ru.ixvaza.product.availability.model.shop

import android.os.Parcel
import android.os.Parcelable

/**
 * Entity containing data about entrance, floor and landmark of
 * particular shop in a mall if this shop is located in a mall.
 *
 */
data class ShopMall(
    val entrance: String,
    val floor: String,
    val landmarks: String,
    val name: String,
    val pavilion: String
) : Parcelable {

    /**
     * All five strings are written and read in declaration order; adding a field means updating
     * both methods at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(entrance)
        dest.writeString(floor)
        dest.writeString(landmarks)
        dest.writeString(name)
        dest.writeString(pavilion)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ShopMall> {

        /**
         * Each !! throws if a null was written, so empty strings rather than null must stand for
         * missing mall details.
         */
        override fun createFromParcel(parcel: Parcel) = ShopMall(
            entrance = parcel.readString()!!,
            floor = parcel.readString()!!,
            landmarks = parcel.readString()!!,
            name = parcel.readString()!!,
            pavilion = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ShopMall>(size)

    }

}
