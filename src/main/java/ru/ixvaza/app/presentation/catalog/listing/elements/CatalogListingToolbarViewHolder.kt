/*
 * Binds the toolbar row of the catalog listing. It pushes the sort label, fast filters, filter
 * count and sorting lock from the block into filterSortHeader, and it connects the header's
 * controls to the four constructor callbacks. The current view type comes from the bind argument,
 * not from the block, and every listener is set again on each bind.
 */
package ru.ixvaza.app.presentation.catalog.listing.elements

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.data.model.catalog.listing.FastFilter
import ru.ixvaza.app.data.model.catalog.listing.ProductTypeViewing
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingToolbarBlock
import ru.ixvaza.app.databinding.ItemCatalogListingToolbarBinding
import ru.ixvaza.app.R
import app.extensions.inflateView

class CatalogListingToolbarViewHolder(
    parent: ViewGroup,
    private val onViewTypeClick: (ProductTypeViewing) -> Unit,
    private val onSortTypeClick: () -> Unit,
    private val onFilterClick: () -> Unit,
    private val onFastFilterClick: (FastFilter) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_catalog_listing_toolbar)) {

    private val binding: ItemCatalogListingToolbarBinding by viewBinding(ItemCatalogListingToolbarBinding::bind)

    fun bind(block: CatalogListingToolbarBlock, viewTypeViewing: ProductTypeViewing) {
        // The header gets the negation of sortAsc, so an ascending sort is passed as false.
        binding.filterSortHeader.setSortLabel(block.sortTitle, !block.sortAsc)
        binding.filterSortHeader.setOnFiltersClickListener {
            onFilterClick()
        }
        binding.filterSortHeader.setOnSortClickListener {
            onSortTypeClick()
        }
        binding.filterSortHeader.setTypeViewing(viewTypeViewing)
        // The next type is computed twice from the header's viewType. Both calls give the same
        // value only if onViewTypeClick leaves viewType unchanged, because setTypeViewing runs
        // after the callback.
        binding.filterSortHeader.setOnTypeClickListener {
            onViewTypeClick(binding.filterSortHeader.viewType.next())
            binding.filterSortHeader.setTypeViewing(binding.filterSortHeader.viewType.next())
        }
        binding.filterSortHeader.setFastFilterOnItemClickListener { filter ->
            onFastFilterClick(filter)
        }
        binding.filterSortHeader.setFastFilters(block.fastFilters)
        binding.filterSortHeader.setCountFilters(block.countFilters)
        binding.filterSortHeader.setSortingBlocked(block.isSingleSized)
    }
}
