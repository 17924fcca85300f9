/*
 * Lists fast filters and routes every row click through handleFilterClick. A click on an inactive
 * filter first clears the first active filter it finds and redraws that row, then reports the
 * click to onItemClick.
 */
package ru.ixvaza.app.presentation.catalog.filters

import android.view.ViewGroup

import base.BaseAdapter

import ru.ixvaza.app.data.model.catalog.listing.FastFilter

class FastFilterAdapter : BaseAdapter<FastFilter, FastFilterViewHolder>() {

    var onItemClick: (FastFilter) -> Unit = {}

    private fun handleFilterClick(filter: FastFilter) {
        // Clicking the filter that is already active skips the clearing and only reports the
        // click. The clicked filter's own isActive is never changed here.
        if (!filter.isActive) {
            items.find { it.isActive }?.apply {
                isActive = false
                refreshFilter(this)
            }
        }
        onItemClick.invoke(filter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastFilterViewHolder {
        return FastFilterViewHolder(parent, ::handleFilterClick)
    }

    override fun onBindViewHolder(holder: FastFilterViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun refreshFilter(filter: FastFilter) {
        // indexOf matches by equals, and a filter not in the list is ignored. The Unit payload
        // lets the default animator rebind the same holder instead of cross-fading a copy.
        val index = items.indexOf(filter)
        if (index > -1) {
            notifyItemChanged(index, Unit)
        }
    }
}
