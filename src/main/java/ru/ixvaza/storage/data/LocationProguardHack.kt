/*
 * Hand-written Parcelable with an explicit CREATOR. writeToParcel and createFromParcel must agree
 * exactly on field order and on the null flag for c. The nested RegionProguardHack is written
 * inline into the same parcel rather than as a separate Parcelable.
 */
package ru.ixvaza.storage.data

import android.os.Parcel
import android.os.Parcelable

import diff.DiffableItem

// Same fields as Location, under single-letter property names
class LocationProguardHack(
    val a: String,
    val b: String,
    val c: RegionProguardHack?,
    val d: String,
) : DiffableItem<LocationProguardHack>, Parcelable {

    override fun describeContents(): Int = 0

    override fun areItemsTheSame(other: LocationProguardHack): Boolean {
        return a == other.a
    }

    override fun areContentsTheSame(other: LocationProguardHack): Boolean {
        return this == other
    }

    /**
     * Writes in this order: a, b, then an int flag (0 for null c, 1 otherwise) followed by c's own
     * strings, then d.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(a)
        parcel.writeString(b)
        if (c == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            c.writeToParcel(parcel, flags)
        }
        parcel.writeString(d)
    }

    companion object CREATOR : Parcelable.Creator<LocationProguardHack> {
        /**
         * Reads in the same order as writeToParcel. Each !! throws a NullPointerException if a
         * null string is read, for example when the parcel was written in a different layout.
         */
        override fun createFromParcel(parcel: Parcel): LocationProguardHack {
            return LocationProguardHack(
                a = parcel.readString()!!,
                b = parcel.readString()!!,
                c = if (parcel.readInt() == 0) null else RegionProguardHack.createFromParcel(parcel),
                d = parcel.readString()!!,
            )
        }

        /**
         * Returns an all-null array of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<LocationProguardHack?> {
            return arrayOfNulls(size)
        }
    }
}
