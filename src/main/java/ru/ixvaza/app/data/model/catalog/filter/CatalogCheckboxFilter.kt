/*
 * A multi-choice catalog filter that counts as applied when any option is checked. It round-trips
 * through a Parcel by writing its own strings and then handing each option to
 * CatalogCheckboxFilterOption.
 */
package ru.ixvaza.app.data.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogCheckboxFilter(
        override val name: String,
        override val code: String,
        override val descriptionHtml: String?,
        val options: List<CatalogCheckboxFilterOption>,
): CatalogFilter, Parcelable {

    /**
     * An empty option list gives false.
     */
    override fun isActive(): Boolean = options.any { it.value }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        // descriptionHtml may be null, so it is read back without a non-null assertion, unlike
        // name and code.
        parcel.writeString(descriptionHtml)
        // The count is written first so the creator builds exactly that many options, e.g. 3
        // followed by three option records.
        parcel.writeInt(options.size)
        for(x in options) x.writeToParcel(parcel, flags)
    }

    companion object CREATOR: Parcelable.Creator<CatalogCheckboxFilter> {
        override fun createFromParcel(parcel: Parcel) = CatalogCheckboxFilter(
                    parcel.readString()!!, parcel.readString()!!, parcel.readString(),
                    List(parcel.readInt()){CatalogCheckboxFilterOption.CREATOR.createFromParcel(parcel)})
        override fun newArray(size: Int): Array<CatalogCheckboxFilter?> = arrayOfNulls(size)
    }

}
