/*
 * Pairs a group with a mutable visibility flag, matching items by group name and comparing
 * contents through equals.
 */
package ru.ixvaza.app.data.model.specifications

import app.core.result.DiffCallback

class ProductSpecificationGroupWrapper(
    val group: ProductSpecificationGroup,
    var visibility: Boolean,
) : DiffCallback<ProductSpecificationGroupWrapper> {
    override fun hasSameContents(other: ProductSpecificationGroupWrapper): Boolean {
        return this == other
    }

    override fun isSameItem(other: ProductSpecificationGroupWrapper): Boolean {
        return group.name == other.group.name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductSpecificationGroupWrapper) return false

        // The group is compared by reference, since ProductSpecificationGroup has no equals, so a
        // rebuilt group with the same items still differs.
        if (group != other.group) return false
        if (visibility != other.visibility) return false

        return true
    }

    /**
     * The hash depends on the var visibility, so toggling it after the wrapper is stored in a
     * hash-based collection leaves it in the wrong bucket.
     */
    override fun hashCode(): Int {
        var result = group.hashCode()
        result = 31 * result + (if (visibility) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ProductSpecificationGroupWrapper(group=$group, visibility=$visibility)"
    }
}
