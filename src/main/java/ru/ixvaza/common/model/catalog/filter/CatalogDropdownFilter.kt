/*
 * Models a catalog filter whose options come from a list, and moves it through an Android Parcel.
 * The first option flagged active becomes the selected one, and the filter counts as active only
 * when such an option exists. Writing stores the name, code, description, option count and then
 * each option, and reading takes the same fields in the same order.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable

data class CatalogDropdownFilter(
    override val name: String,
    override val code: String,
    override val descriptionHtml: String?,
    val options: List<Option>
) : CatalogFilter {

    /**
     * Computed once when the object is built: with options a (inactive), b and c (both active) it
     * holds b, and with no active option it is null.
     */
    val selectedOption: Option? = options.firstOrNull { it.isActive }
    override val isActive: Boolean
        get() = selectedOption != null

    data class Option(
        val code: String,
        val name: String,
        val url: String,
        val isActive: Boolean,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Option> {
                override fun createFromParcel(parcel: Parcel) = Option(
                    code = parcel.readString()!!,
                    name = parcel.readString()!!,
                    url = parcel.readString()!!,
                    isActive = parcel.readInt() != 0,
                )

                override fun newArray(size: Int) = arrayOfNulls<Option>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(code)
            writeString(name)
            writeString(url)
            writeInt(if (isActive) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CatalogDropdownFilter> {
            override fun createFromParcel(parcel: Parcel) = CatalogDropdownFilter(
                name = parcel.readString()!!,
                code = parcel.readString()!!,
                descriptionHtml = parcel.readString(),
                options = (1..parcel.readInt()).map { Option.CREATOR.createFromParcel(parcel) }
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogDropdownFilter>(size)
        }

        const val SHOP_FILTER_CODE = "availinstore"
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
