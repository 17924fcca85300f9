/*
 * Records the chosen bounds of a range filter and copies the code and both bounds through a Parcel
 * in a fixed order.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogChosenRangeFilter(
    val code: String,
    val from: Double,
    val to: Double
) : CatalogChosenFilter, Parcelable {

    class Creator : Parcelable.Creator<CatalogChosenRangeFilter> {
        /**
         * Reads code, from and to in the order writeToParcel writes them; the two doubles are
         * positional, so reordering either side swaps the bounds.
         */
        override fun createFromParcel(parcel: Parcel) = CatalogChosenRangeFilter(
            code = parcel.readString()!!,
            from = parcel.readDouble(),
            to = parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<CatalogChosenRangeFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogChosenRangeFilter> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeDouble(from)
        dest.writeDouble(to)
    }
}
