/*
 * Hand-written Parcelable holding two strings, written and read in the order a then b.
 * LocationProguardHack calls writeToParcel and createFromParcel directly inside its own parcel
 * layout. Any change to the field order here therefore changes that layout too.
 */
package ru.ixvaza.storage.data

import android.os.Parcel
import android.os.Parcelable

import diff.DiffableItem

// Same fields as Region, under single-letter property names
data class RegionProguardHack(
    val a: String,
    val b: String
) : DiffableItem<RegionProguardHack>, Parcelable {

    override fun areItemsTheSame(other: RegionProguardHack): Boolean {
        return a == other.a
    }

    /**
     * Uses the generated data-class equals, which compares a and b.
     */
    override fun areContentsTheSame(other: RegionProguardHack): Boolean {
        return this == other
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(a)
        parcel.writeString(b)
    }

    companion object CREATOR : Parcelable.Creator<RegionProguardHack> {
        /**
         * Arguments are positional, so the first string read becomes a. A null string fails the !!
         * with a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): RegionProguardHack {
            return RegionProguardHack(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RegionProguardHack?> {
            return arrayOfNulls(size)
        }
    }
}
