/*
 * Wraps a specification group with a visibility flag for list diffing. The diff callbacks cast the
 * other item and delegate to helpers. Identity is decided by group name, contents by equals over
 * the whole group and visibility, and the payload by the DiffableItem default.
 */
package ru.ixvaza.aboutproduct.specifications

import diff.DiffableItem

class ProductSpecificationGroupWrapper(group: ProductSpecificationGroup) : DiffableItem<Any> {

    private var group: ProductSpecificationGroup = group

    /**
     * Starts false and is part of equality, so two wrappers of one group differ when only this
     * flag differs.
     */
    private var visibility: Boolean = false

    override fun areItemsTheSame(other: Any): Boolean {
        return hasSameGroupName(other as ProductSpecificationGroupWrapper)
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return contentsEqual(other as ProductSpecificationGroupWrapper)
    }

    override fun getChangePayload(other: Any): Any? {
        return computeChangePayload(other as ProductSpecificationGroupWrapper)
    }

    fun hasSameGroupName(other: ProductSpecificationGroupWrapper): Boolean {
        // Matching by name alone means a change in the group's items or isOpen is reported as
        // changed contents of the same row.
        return group.name == other.group.name
    }

    fun contentsEqual(other: ProductSpecificationGroupWrapper): Boolean {
        return this == other
    }

    fun computeChangePayload(other: ProductSpecificationGroupWrapper): Any? {
        return super.getChangePayload(other)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductSpecificationGroupWrapper) return false
        // Uses data-class equality of the group, so its list, name and isOpen must all match.
        if (group != other.group) return false
        return visibility == other.visibility
    }

    override fun hashCode(): Int {
        return group.hashCode() * 31 + visibility.hashCode()
    }

    override fun toString(): String {
        return "ProductSpecificationGroupWrapper(group=$group, visibility=$visibility)"
    }
}
