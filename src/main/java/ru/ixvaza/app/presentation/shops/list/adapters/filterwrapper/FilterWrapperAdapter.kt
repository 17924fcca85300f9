/*
 * Feeds rows into FilterWrapperViewHolder and hands each holder the click callback, where every
 * row is a whole list of filter wrappers.
 */
package ru.ixvaza.app.presentation.shops.list.adapters.filterwrapper

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityFilterWrapper

class FilterWrapperAdapter() :
    BaseListAdapter<List<ProductAvailabilityFilterWrapper>, FilterWrapperViewHolder>() {

    var onClickListener: (ProductAvailabilityFilterWrapper) -> Unit = {}

    override fun onBindViewHolder(holder: FilterWrapperViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterWrapperViewHolder {
        // The listener is read when a holder is created, so assign it before rows are laid out,
        // since later changes reach only new holders.
        return FilterWrapperViewHolder(parent, onClickListener)
    }
}
