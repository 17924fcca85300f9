/*
 * Catalog menu banner carrying an id, image, name, url and urlKind, compared and hashed over all
 * five fields in that order.
 */
package ru.ixvaza.app.data.model.catalog

import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.common.model.product.v2.ProductV2Image

class CatalogMenuBanner(
    val id: Int,
    val image: ProductV2Image,
    val name: String,
    val url: String,
    val urlKind: CodeKindWrapper
) {
    /**
     * Image and urlKind are compared with their own equals, so banner equality depends on how
     * those types define it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogMenuBanner) return false

        if (id != other.id) return false
        if (image != other.image) return false
        if (name != other.name) return false
        if (url != other.url) return false
        if (urlKind != other.urlKind) return false

        return true
    }

    /**
     * The hash order follows the equals checks; reordering them changes hash values but keeps
     * equal banners hashing alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + urlKind.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogMenuBanner(id=$id, image=$image, name=$name, url=$url, urlKind=$urlKind)"
    }
}
