/*
 * Bundles a list of filters of any kind with a product total, and parcels them. Each filter goes
 * through writeParcelable, which also records its class, so reading can restore the concrete
 * filter type using this class's loader. The count is written first and the total last, and
 * reading follows that order.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogFilters(
    val filters: List<CatalogFilter>,
    val productsTotal: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CatalogFilters> {
            // Entries are taken as read, without a null check.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel) = CatalogFilters(
                filters = (1..parcel.readInt())
                    .map { parcel.readParcelable<CatalogFilter>(CatalogFilters::class.java.classLoader) } as List<CatalogFilter>,
                productsTotal = parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogFilters>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(filters.size)
        filters.forEach { writeParcelable(it, flags) }
        writeInt(productsTotal)
    }
}
