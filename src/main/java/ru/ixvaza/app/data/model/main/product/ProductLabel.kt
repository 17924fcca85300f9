/*
 * Label group whose diff identity is its title alone, so two groups sharing a title count as one
 * item.
 */
package ru.ixvaza.app.data.model.main.product

import app.core.result.DiffCallback

data class ProductLabel(
    var items: List<ProductLabelDetail>,
    var title: String,
    var type: ProductLabelType
) : DiffCallback<ProductLabel> {

    override fun hasSameContents(other: ProductLabel): Boolean = this == other

    override fun isSameItem(other: ProductLabel): Boolean = this.title == other.title

}
