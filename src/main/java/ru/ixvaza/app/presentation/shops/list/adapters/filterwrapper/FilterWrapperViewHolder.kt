/*
 * Shows one row's filter wrappers as a nested horizontal-free list: each bind builds a fresh
 * ShopFilterAdapter, resets the item spacing and routes filter clicks to the callback the parent
 * adapter passed in.
 */
package ru.ixvaza.app.presentation.shops.list.adapters.filterwrapper

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.addItemSpacingWithEdges
import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityFilterWrapper
import ru.ixvaza.app.databinding.ItemFilterWrapperBinding
import ru.ixvaza.app.presentation.shops.list.adapters.filter.ShopFilterAdapter

class FilterWrapperViewHolder(
    parent: ViewGroup,
    private val onClick: (ProductAvailabilityFilterWrapper) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_filter_wrapper)) {

    private val binding: ItemFilterWrapperBinding by viewBinding(ItemFilterWrapperBinding::bind)

    fun bind(item: List<ProductAvailabilityFilterWrapper>) {
        val adapter = ShopFilterAdapter()
        binding.recyclerViewShopsFilter.adapter = adapter

        // Removes the spacing added by an earlier bind, so rebinding a recycled holder does not
        // stack one decoration per bind.
        if (binding.recyclerViewShopsFilter.itemDecorationCount != 0) {
            binding.recyclerViewShopsFilter.removeItemDecorationAt(0)
        }
        binding.recyclerViewShopsFilter.addItemSpacingWithEdges(R.dimen.margin_8)

        // Submits a new list copied from the row, so later changes to the caller's list do not
        // alter what was submitted.
        adapter.submitList(item.toList())
        adapter.onFilterClick = { onClick(it) }
    }
}
