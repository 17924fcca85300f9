/*
 * Holds a titled link and compares it in two ways: isSameItem matches entries by url alone, while
 * hasSameContents goes through equals and also needs the title to match.
 */
package ru.ixvaza.app.data.model.specifications

import app.core.result.DiffCallback

class ProductSpecificationFile(
    val title: String,
    val url: String,
) : DiffCallback<ProductSpecificationFile> {
    override fun hasSameContents(other: ProductSpecificationFile): Boolean {
        return this == other
    }

    /**
     * Two entries with equal urls but different titles count as the same item with changed
     * contents.
     */
    override fun isSameItem(other: ProductSpecificationFile): Boolean {
        return url == other.url
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductSpecificationFile) return false

        if (title != other.title) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductSpecificationFile(title=$title, url=$url)"
    }
}
