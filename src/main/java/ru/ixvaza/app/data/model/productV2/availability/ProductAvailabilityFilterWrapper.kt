/*
 * Wraps an availability status option as a selectable filter entry with a count and a label text,
 * and supports list diffing.
 */
package ru.ixvaza.app.data.model.productV2.availability

import app.core.result.DiffCallback

data class ProductAvailabilityFilterWrapper(
    val option: ProductAvailabilityStatusCode,
    val count: Int,
    val text: String,
    var selected: Boolean
) : DiffCallback<ProductAvailabilityFilterWrapper> {

    /**
     * This uses data class equality, so a change to selected, count, option or text marks the
     * entry as changed.
     */
    override fun hasSameContents(other: ProductAvailabilityFilterWrapper): Boolean {
        return this == other
    }

    /**
     * Identity rests on text alone, so two options with the same text are treated as one item.
     */
    override fun isSameItem(other: ProductAvailabilityFilterWrapper): Boolean {
        return text == other.text
    }

}
