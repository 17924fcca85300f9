/*
 * Wraps a modification group with the selected article for list diffing.
 */
package ru.ixvaza.app.data.model.productV2.modifications

import app.core.result.DiffCallback

data class ProductModificationGroupWrapper(
    val group: ProductV2ModificationGroup,
    val selectedArticle: String
) : DiffCallback<ProductModificationGroupWrapper> {
    override fun hasSameContents(other: ProductModificationGroupWrapper): Boolean = this == other

    /**
     * Identity is the group name alone, so a new selection only shows up as changed contents.
     */
    override fun isSameItem(other: ProductModificationGroupWrapper): Boolean =
        group.name == other.group.name
}
