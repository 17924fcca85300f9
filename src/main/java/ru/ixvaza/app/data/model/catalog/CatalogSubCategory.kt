/*
 * A flat catalog subcategory of three strings, sent through a Parcel.
 */
package ru.ixvaza.app.data.model.catalog

import android.os.Parcel
import android.os.Parcelable

@Suppress("CanBeParameter")
data class CatalogSubCategory(
        val name: String,
        val url: String,
        val entityId: String,
): Parcelable {
    /**
     * Writes name, url and entityId in this order; createFromParcel reads them back in the same
     * order, so reordering either side swaps the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(entityId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CatalogSubCategory> {
        /**
         * Each readString is asserted non-null, so a parcel holding a null string throws.
         */
        override fun createFromParcel(parcel: Parcel) = CatalogSubCategory(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int): Array<CatalogSubCategory?> = arrayOfNulls(size)
    }
}
