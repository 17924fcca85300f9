/*
 * Filter option for the availability list with its count and label. For diffing, rows with equal
 * labels count as the same row, and content equality covers all fields, including the mutable
 * selected flag.
 */
package ru.ixvaza.product.availability.model

import diff.DiffableItem

data class ProductAvailabilityFilterWrapper(
    val option: ProductAvailabilityStatusCode,
    val count: Int,
    val text: String,
    var selected: Boolean,
) : DiffableItem<ProductAvailabilityFilterWrapper> {

    override fun areContentsTheSame(other: ProductAvailabilityFilterWrapper): Boolean {
        return this == other
    }

    override fun areItemsTheSame(other: ProductAvailabilityFilterWrapper): Boolean {
        return text == other.text
    }
}
