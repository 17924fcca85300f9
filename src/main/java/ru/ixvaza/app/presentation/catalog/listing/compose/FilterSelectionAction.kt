/*
 * Turns a selected index into the matching FastFilter and passes it to onSelect; an index outside
 * filters throws IndexOutOfBoundsException.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import ru.ixvaza.common.model.catalog.listing.FastFilter

internal class FilterSelectionAction(
    private val onSelect: (FastFilter) -> Unit,
    private val filters: List<FastFilter>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onFilterSelected(index)
    }

    private fun onFilterSelected(index: Int) {
        onSelect(filters[index])
    }
}
