/*
 * Describes a named location with an optional region and a subdomain, compared by id for list
 * diffing and flattened into a Parcel field by field. Writing and reading must keep the same
 * order: id, name, a region presence flag followed by the region, then subdomain.
 */
package ru.ixvaza.app.data.model.auth

import android.os.Parcel
import android.os.Parcelable
import app.core.result.DiffCallback

class Location(
    val id: String,
    val name: String,
    val region: Region?,
    val subdomain: String,
) : DiffCallback<Location>, Parcelable {

    override fun isSameItem(new: Location): Boolean = id == new.id

    override fun hasSameContents(new: Location): Boolean = this == new

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // A leading 0/1 flag marks whether a region follows
        region.let { parcel.writeInt(if (it == null) 0 else 1); it?.writeToParcel(parcel, flags) }
        parcel.writeString(subdomain)
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        /**
         * Reads fields back in write order; each non-null assertion throws if a string field came
         * back null, and a flag of 0 yields no region.
         */
        override fun createFromParcel(parcel: Parcel): Location =
            Location(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else Region.createFromParcel(parcel) },
                parcel.readString()!!,
            )


        override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
    }
}
