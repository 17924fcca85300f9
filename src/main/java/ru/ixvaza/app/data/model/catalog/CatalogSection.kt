/*
 * Carries a catalog section and its nested child sections through an Android Parcel, writing and
 * reading the fields in one fixed order.
 */
package ru.ixvaza.app.data.model.catalog

import android.os.Parcel
import android.os.Parcelable

@Suppress("CanBeParameter")
data class CatalogSection(
        val name: String,
        val url: String,
        val entityId: String,
        val items: List<CatalogSection>,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(entityId)
        // The child count goes before the children so the reader knows how many nested sections to
        // rebuild, and each child writes its own subtree.
        parcel.writeInt(items.size)
        for(x in items) x.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CatalogSection> {
        /**
         * Reads name, url and entityId in write order, then the count n, and recurses n times; a
         * null string fails the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): CatalogSection = CatalogSection(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                List(parcel.readInt()){CREATOR.createFromParcel(parcel)})
        override fun newArray(size: Int): Array<CatalogSection?> = arrayOfNulls(size)
    }
}
