/*
 * Parcelable catalog menu brand entry pairing a brand with a url; it implements DiffCallback, with
 * identity taken from the brand code and contents from full equality.
 */
package ru.ixvaza.app.data.model.catalog

import android.os.Parcelable

import app.core.result.DiffCallback

import kotlinx.parcelize.Parcelize

import ru.ixvaza.common.model.product.v2.ProductV2Brand

@Parcelize
class CatalogMenuBrand(
    val brand: ProductV2Brand,
    val url: String
) : Parcelable, DiffCallback<CatalogMenuBrand> {
    /**
     * Two entries count as the same item when their brand codes match, even if the url or other
     * brand fields differ.
     */
    override fun isSameItem(other: CatalogMenuBrand) = brand.code == other.brand.code

    /**
     * Delegates to the equals below.
     */
    override fun hasSameContents(other: CatalogMenuBrand) = this == other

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
        return "CatalogMenuBrand(brand=$brand, url=$url)"
    }
}
