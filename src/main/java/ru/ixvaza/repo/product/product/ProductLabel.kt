/*
 * Describes a product label: a title, a ProductLabelType and a list of detail entries, all
 * private. It implements the DiffableItem contract so labels can be diffed in lists.
 */
package ru.ixvaza.repo.product.product

import diff.DiffableItem
import ru.ixvaza.common.model.product.ProductLabelType

class ProductLabel(
    private val items: List<ProductLabelDetail>,
    private val title: String,
    private val type: ProductLabelType
) : DiffableItem<ProductLabel> {

    override fun areContentsTheSame(other: ProductLabel): Boolean =
        this == other

    /**
     * Identity is the title alone: two labels with the same title but different items or type
     * count as the same item whose contents changed.
     */
    override fun areItemsTheSame(other: ProductLabel): Boolean =
        title == other.title

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductLabel) return false

        if (items != other.items) return false
        if (title != other.title) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String =
        "ProductLabel(items=$items, title=$title, type=$type)"

}
