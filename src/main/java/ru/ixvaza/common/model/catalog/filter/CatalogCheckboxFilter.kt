/*
 * A checkbox-style catalog filter that carries its options and reports itself active when any
 * option is selected. It parcels its own fields, then a counted option list.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogCheckboxFilter(
    override val name: String,
    override val code: String,
    override val descriptionHtml: String?,
    val options: List<CatalogCheckboxFilterOption>
) : CatalogFilter {

    /**
     * True if at least one option has value set to true; an empty option list gives false.
     */
    override val isActive: Boolean
        get() = options.any { it.value }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(code)
        // descriptionHtml may be null, and the reader keeps it nullable, unlike name and code,
        // which it forces non-null.
        writeString(descriptionHtml)
        writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CatalogCheckboxFilter> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            CatalogCheckboxFilter(
                name = readString()!!,
                code = readString()!!,
                descriptionHtml = readString(),
                options = MutableList(readInt()) {
                    CatalogCheckboxFilterOption.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CatalogCheckboxFilter>(size)
    }
}
