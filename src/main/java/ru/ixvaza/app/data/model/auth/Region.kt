/*
 * Pairs a region id with its name. Diffing treats equal ids as the same item and full data-class
 * equality as unchanged contents.
 */
package ru.ixvaza.app.data.model.auth

import android.os.Parcel
import android.os.Parcelable
import app.core.result.DiffCallback

data class Region(
    val id: String,
    val name: String,
) : DiffCallback<Region>, Parcelable {
    override fun isSameItem(new: Region): Boolean = id == new.id

    override fun hasSameContents(new: Region): Boolean = this == new

    override fun describeContents(): Int = 0

    /**
     * Writes id, then name; createFromParcel reads them in that order, and Location depends on
     * this when it nests a region inside its own parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Region> {
        override fun createFromParcel(parcel: Parcel): Region =
            Region(
                parcel.readString()!!,
                parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<Region?> = arrayOfNulls(size)
    }

}
