/*
 * Pairs a modification group with a selected article. Diff identity is the group name alone, while
 * content equality compares both properties.
 */
package ru.ixvaza.common.model.product.v2.modifications

import diff.DiffableItem

data class ProductModificationGroupWrapper(
    var group: ProductV2ModificationGroup,
    var selectedArticle: String,
) : DiffableItem<ProductModificationGroupWrapper> {

    override fun areItemsTheSame(other: ProductModificationGroupWrapper): Boolean = group.name == other.group.name

    override fun areContentsTheSame(other: ProductModificationGroupWrapper): Boolean = this == other
}
