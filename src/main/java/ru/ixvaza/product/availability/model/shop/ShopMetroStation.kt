/*
 * A metro station near a shop that can be parceled and compared for list diffing. Its id decides
 * identity, and all of its fields decide whether its content changed.
 */
package ru.ixvaza.product.availability.model.shop

import android.os.Parcel
import android.os.Parcelable

import diff.DiffableItem

/**
 * Metro station near the shop with information about subway line.
 *
 */
data class ShopMetroStation(
        val color: String, // Color of subway line.
        val id: String,
        val name: String
) : Parcelable, DiffableItem<ShopMetroStation> {

    /**
     * Only id decides identity, so ("red", "1", "A") and ("blue", "1", "A") count as the same
     * item.
     */
    override fun areItemsTheSame(other: ShopMetroStation) = this.id == other.id

    /**
     * Uses data-class equality over color, id and name, so in the example above the contents
     * differ.
     */
    override fun areContentsTheSame(other: ShopMetroStation) = this == other

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(color)
        dest.writeString(id)
        dest.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ShopMetroStation> {

        /**
         * Reads color, id and name in the order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) = ShopMetroStation(
                color = parcel.readString()!!,
                id = parcel.readString()!!,
                name = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ShopMetroStation>(size)

    }

}
