/*
 * Models the two kinds of catalog menu entry as a sealed hierarchy, so a when over
 * CatalogMenuElement can cover every case without an else branch. Both kinds expose image, name
 * and url through the base, while icon and urlKind are declared separately in each subclass, so
 * code holding only the base type cannot read them. A department nests a banner, brands and
 * groups, while a link carries background, description and title text. Each subclass compares and
 * hashes all eight of its own properties.
 */
package ru.ixvaza.app.data.model.catalog

import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.common.model.product.v2.ProductV2Image

/**
 * Only the three shared properties live here; equality is left to each subclass.
 */
sealed class CatalogMenuElement {
    abstract val image: ProductV2Image
    abstract val name: String
    abstract val url: String

    class CatalogMenuDepartment(
        val icon: CatalogMenuIconNameEnum,
        override val image: ProductV2Image,
        override val name: String,
        override val url: String,
        val urlKind: CodeKindWrapper,
        val banner: CatalogMenuBanner,
        val brands: List<CatalogMenuBrand>,
        val groups: List<CatalogMenuGroup>
    ) : CatalogMenuElement() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Checking for CatalogMenuDepartment means a department never equals a link, even with
            // the same name, image and url.
            if (other !is CatalogMenuDepartment) return false

            if (icon != other.icon) return false
            if (image != other.image) return false
            if (name != other.name) return false
            if (url != other.url) return false
            if (urlKind != other.urlKind) return false
            if (banner != other.banner) return false
            // Brands and groups compare as lists, so order matters and the check recurses into
            // each brand's and group's equals.
            if (brands != other.brands) return false
            if (groups != other.groups) return false

            return true
        }

        override fun hashCode(): Int {
            var result = icon.hashCode()
            result = 31 * result + image.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + urlKind.hashCode()
            result = 31 * result + banner.hashCode()
            result = 31 * result + brands.hashCode()
            result = 31 * result + groups.hashCode()
            return result
        }

        override fun toString(): String {
            return "CatalogMenuDepartment(icon=$icon, image=$image, name=$name, url=$url, urlKind=$urlKind, banner=$banner, brands=$brands, groups=$groups)"
        }
    }

    class CatalogMenuLink(
        val icon: CatalogMenuIconNameEnum,
        override val image: ProductV2Image,
        override val name: String,
        override val url: String,
        val urlKind: CodeKindWrapper,
        val background: String,
        val description: String,
        val title: String
    ) : CatalogMenuElement() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Follows the department's pattern: a link equals only another link whose eight
            // properties all match.
            if (other !is CatalogMenuLink) return false

            if (icon != other.icon) return false
            if (image != other.image) return false
            if (name != other.name) return false
            if (url != other.url) return false
            if (urlKind != other.urlKind) return false
            if (background != other.background) return false
            if (description != other.description) return false
            if (title != other.title) return false

            return true
        }

        /**
         * The hash covers the same eight properties in equals order, so equal links hash alike.
         */
        override fun hashCode(): Int {
            var result = icon.hashCode()
            result = 31 * result + image.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + urlKind.hashCode()
            result = 31 * result + background.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + title.hashCode()
            return result
        }

        override fun toString(): String {
            return "CatalogMenuLink(icon=$icon, image=$image, name=$name, url=$url, urlKind=$urlKind, background=$background, description=$description, title=$title)"
        }
    }
}
