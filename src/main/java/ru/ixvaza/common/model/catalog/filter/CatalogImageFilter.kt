/*
 * Models a catalog filter made of image options, and parcels it. The filter is active when at
 * least one option's value is true, so an empty option list is inactive. Its parcel layout is the
 * name, code, nullable description and option count, then each option. Each option is written in
 * place by its own writeToParcel and read back by its CREATOR in the same order.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogImageFilter(
    override val name: String,
    override val code: String,
    override val descriptionHtml: String?,
    val options: List<CatalogImageFilterOption>,
) : CatalogFilter {

    override val isActive: Boolean
        get() = options.any { it.value }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CatalogImageFilter> {
            override fun createFromParcel(parcel: Parcel) = CatalogImageFilter(
                name = parcel.readString()!!,
                code = parcel.readString()!!,
                descriptionHtml = parcel.readString(),
                options = (1..parcel.readInt()).map { CatalogImageFilterOption.CREATOR.createFromParcel(parcel) },
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogImageFilter>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(code)
        writeString(descriptionHtml)
        writeInt(options.size)
        options.forEach { it.writeToParcel(this, flags) }
    }
}
