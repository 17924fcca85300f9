package ru.ixvaza.common.model.catalog.menu

import ru.ixvaza.common.model.codekind.CodeKindWrapper
import ru.ixvaza.common.model.product.v2.ProductV2Image

/**
 * Models the top-level entries of the catalog menu as a sealed pair of data classes that share
 * image, name and url. A department carries banners, brands and groups, while a link carries
 * private title, description and background strings. Data class equality and hashing cover every
 * constructor property, the private ones included.
 */
sealed class CatalogMenuElement {

    abstract val image: ProductV2Image
    abstract val name: String
    abstract val url: String

    data class CatalogMenuDepartment(
        private val icon: CatalogMenuIconNameEnum,
        override val image: ProductV2Image,
        override val name: String,
        override val url: String,
        private val urlKind: CodeKindWrapper,
        val banners: List<CatalogMenuBanner>,
        val brands: List<CatalogMenuBrand>,
        val groups: List<CatalogMenuGroup>
    ) : CatalogMenuElement()

    data class CatalogMenuLink(
        private val icon: CatalogMenuIconNameEnum,
        override val image: ProductV2Image,
        override val name: String,
        override val url: String,
        private val urlKind: CodeKindWrapper,
        private val background: String,
        private val description: String,
        private val title: String
    ) : CatalogMenuElement()
}
