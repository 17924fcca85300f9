/*
 * Describes one link in a catalog menu group, with value equality and a readable string over all
 * four fields, the private mobile-only flag included.
 */
package ru.ixvaza.common.model.catalog.menu

import ru.ixvaza.common.model.codekind.CodeKindWrapper

class CatalogMenuItem(
    private val isShowMobileOnly: Boolean,
    val name: String,
    val url: String,
    val urlKind: CodeKindWrapper
) {

    // region Overrides of Base class

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogMenuItem) return false

        if (isShowMobileOnly != other.isShowMobileOnly) return false
        if (name != other.name) return false
        if (url != other.url) return false
        if (urlKind != other.urlKind) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the flag's hash, 1231 for true and 1237 for false on the JVM, then folds in
        // name, url and urlKind with the factor 31.
        var result = isShowMobileOnly.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + urlKind.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogMenuItem(" +
                "isShowMobileOnly=$isShowMobileOnly, " +
                "name=$name, " +
                "url=$url, " +
                "urlKind=$urlKind" +
                ")"
    }

    // endregion
}
