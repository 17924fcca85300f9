/*
 * Pairs a ProductV2Brand with a url, lets the pair travel through a Parcel, and tells a list
 * differ how two entries relate. areItemsTheSame treats two entries as the same item when their
 * brand codes match. areContentsTheSame then checks full equality over brand and url, so the same
 * brand with a new url counts as changed content. In parcel form, the brand's own fields come
 * ahead of the url.
 */
package ru.ixvaza.common.model.catalog.menu

import android.os.Parcel
import android.os.Parcelable
import diff.DiffableItem
import ru.ixvaza.common.model.product.v2.ProductV2Brand

class CatalogMenuBrand(
        val brand: ProductV2Brand,
        val url: String
) : Parcelable,
        DiffableItem<CatalogMenuBrand> {

    // region Other

    fun isSameInstance(other: CatalogMenuBrand): Boolean {
        // Compares with equals, so it is true for distinct objects with equal brand and url, not
        // only for the same reference.
        return this == other
    }

    fun hasSameBrand(other: CatalogMenuBrand): Boolean {
        return (this.brand.code == other.brand.code)
    }

    fun diffPayload(data: CatalogMenuBrand): Any? {
        // Calls the interface's default getChangePayload directly; the override below routes here,
        // so this does not call itself.
        return super<DiffableItem>.getChangePayload(data)
    }

    // endregion

    // region Overrides of DiffableItem

    override fun areItemsTheSame(data: CatalogMenuBrand): Boolean {
        return hasSameBrand(data)
    }

    override fun areContentsTheSame(data: CatalogMenuBrand): Boolean {
        return isSameInstance(data)
    }

    override fun getChangePayload(data: CatalogMenuBrand): Any? {
        return diffPayload(data)
    }

    // endregion

    // region Overrides of Base class

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogMenuBrand) return false

        if (brand != other.brand) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = brand.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogMenuBrand(" +
                "brand=$brand, " +
                "url=$url" +
                ")"
    }

    // endregion

    // region Overrides of Parcelable

    @Suppress("NullableProblems")
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The brand writes its own fields first, so createFromParcel must read it with
        // ProductV2Brand.CREATOR before it reads the url.
        brand.writeToParcel(out, flags)
        out.writeString(url)
    }

    class Creator : Parcelable.Creator<CatalogMenuBrand> {

        // region Overrides of Base interface

        @Suppress("NullableProblems")
        override fun createFromParcel(parcel: Parcel): CatalogMenuBrand {
            return CatalogMenuBrand(
                    ProductV2Brand.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CatalogMenuBrand?> {
            return arrayOfNulls(size)
        }

        // endregion

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CatalogMenuBrand> = Creator()
    }

    // endregion
}
