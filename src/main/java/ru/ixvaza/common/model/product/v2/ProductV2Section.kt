/*
 * Describes a product's catalogue section as three strings, parcelled in code, id, name order and
 * diffed by id alone.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcel
import android.os.Parcelable

import diff.DiffableItem

data class ProductV2Section(
    val code: String,
    val id: String,
    val name: String,
) : Parcelable, DiffableItem<ProductV2Section> {
    override fun describeContents(): Int {
        return 0
    }

    override fun areItemsTheSame(other: ProductV2Section): Boolean{
        // Two sections with equal ids are the same item even if code or name differ;
        // areContentsTheSame then reports those differences.
        return this.id ==  other.id
    }

    override fun areContentsTheSame(other: ProductV2Section): Boolean{
        return this ==  other
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(code)
        writeString(id)
        writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ProductV2Section> {
        override fun createFromParcel(parcel: Parcel): ProductV2Section {
            with(parcel) {
                // Each read is forced non-null, so a null string in the parcel throws
                // NullPointerException.
                return ProductV2Section(
                    code = readString()!!,
                    id = readString()!!,
                    name = readString()!!
                )
            }

        }

        override fun newArray(size: Int) = arrayOfNulls<ProductV2Section>(size)
    }

    fun isGiftCard(): Boolean {
        // Only an exact match with one of these two codes counts; any other code, including a
        // different letter case, gives false.
        return code == "podarochnye-karty" || code == "podarochnye-karty-classic"
    }
}
