/*
 * Describes a specification file by title and URL so a list differ can compare old and new
 * entries. Each DiffableItem callback casts the other item to this type and delegates to a public
 * helper. Identity is decided by URL, contents by equals over title and URL, and the payload by
 * the interface default.
 */
package ru.ixvaza.aboutproduct.specifications

import diff.DiffableItem

class ProductSpecificationFile(title: String, url: String) : DiffableItem<Any> {

    private var title: String = title

    private var url: String = url

    override fun areItemsTheSame(other: Any): Boolean {
        // The cast throws ClassCastException if the differ passes an item of another class.
        return hasSameUrl(other as ProductSpecificationFile)
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return contentsEqual(other as ProductSpecificationFile)
    }

    override fun getChangePayload(other: Any): Any? {
        return computeChangePayload(other as ProductSpecificationFile)
    }

    /**
     * A retitled file with an unchanged URL is the same item with changed contents, not a removal
     * plus an insertion.
     */
    fun hasSameUrl(other: ProductSpecificationFile): Boolean {
        return url == other.url
    }

    fun contentsEqual(other: ProductSpecificationFile): Boolean {
        return this == other
    }

    fun computeChangePayload(other: ProductSpecificationFile): Any? {
        return super.getChangePayload(other)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductSpecificationFile) return false
        if (title != other.title) return false
        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields equals compares, so equal files always share a hash.
        return title.hashCode() * 31 + url.hashCode()
    }

    override fun toString(): String {
        return "ProductSpecificationFile(title=$title, url=$url)"
    }
}
