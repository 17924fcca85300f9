/*
 * An image-based choice filter, parceled like the checkbox filter: three strings, an option count,
 * then each option in turn.
 */
package ru.ixvaza.app.data.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class CatalogImageFilter(
        override val name: String,
        override val code: String,
        override val descriptionHtml: String?,
        val options: List<CatalogImageFilterOption>,
): CatalogFilter, Parcelable {

    override fun describeContents(): Int = 0
    /**
     * True once any option's value is true; an empty option list gives false.
     */
    override fun isActive(): Boolean = options.any { it.value }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        // descriptionHtml is nullable and is read back without an assertion.
        parcel.writeString(descriptionHtml)
        parcel.writeInt(options.size)
        for(x in options) x.writeToParcel(parcel, flags)
    }

    companion object CREATOR: Parcelable.Creator<CatalogImageFilter> {
        /**
         * Options are rebuilt through parcelableCreator, which looks up the CREATOR of
         * CatalogImageFilterOption, so that creator must read exactly what the option's
         * writeToParcel writes.
         */
        override fun createFromParcel(parcel: Parcel) = CatalogImageFilter(
                parcel.readString()!!, parcel.readString()!!, parcel.readString(),
                List(parcel.readInt()){parcelableCreator<CatalogImageFilterOption>().createFromParcel(parcel)}
        )
        override fun newArray(size: Int): Array<CatalogImageFilter?> = arrayOfNulls(size)
    }
}
