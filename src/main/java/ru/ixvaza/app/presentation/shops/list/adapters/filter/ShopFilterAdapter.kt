/*
 * Shows status filter chips in a list and reports clicks through onFilterClick; the selection
 * state lives in the mutable selected flag of each item.
 */
package ru.ixvaza.app.presentation.shops.list.adapters.filter

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityFilterWrapper

class ShopFilterAdapter : BaseListAdapter<ProductAvailabilityFilterWrapper, ShopFilterViewHolder>() {

    var onFilterClick: (filter: ProductAvailabilityFilterWrapper) -> Unit = {}

    override fun onBindViewHolder(holder: ShopFilterViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFilterViewHolder {
        // The callback is captured when a holder is created, so reassigning onFilterClick later
        // only affects holders created afterwards.
        return ShopFilterViewHolder(parent, onFilterClick)
    }

    fun updateSelection(selected: ProductAvailabilityFilterWrapper?) {
        // Matches items by text and copies the given selected flag onto the match. Any other item
        // that was selected is cleared, and only rows that actually changed are redrawn.
        items.forEachIndexed { index, item ->
            if (item.text == selected?.text) {
                item.selected = selected!!.selected
                notifyItemChanged(index, item)
            } else {
                if (item.selected) {
                    item.selected = false
                    notifyItemChanged(index, item)
                }
            }
        }
    }
}
