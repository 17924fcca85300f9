/*
 * Holds one entry of a product label as three private strings, description, title and url,
 * compared and hashed by all three in that order.
 */
package ru.ixvaza.repo.product.product

class ProductLabelDetail(
    private val description: String,
    private val title: String,
    private val url: String
) {

    /**
     * Every field must match, so entries that differ only in url are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductLabelDetail) return false

        if (description != other.description) return false
        if (title != other.title) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String =
        "ProductLabelDetail(description=$description, title=$title, url=$url)"

}
