/*
 * Draws one fast filter as a titled row whose background shows whether it is active, and sends row
 * clicks to the adapter's handler. It must be rebound after isActive changes, as
 * FastFilterAdapter.refreshFilter does, for the background to follow.
 */
package ru.ixvaza.app.presentation.catalog.filters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as ViewBindingDelegate

import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.listing.FastFilter
import ru.ixvaza.app.databinding.ItemFastFilterBinding

class FastFilterViewHolder(
    parent: ViewGroup,
    private val onClickListener: (FastFilter) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_fast_filter)) {

    private val binding by ViewBindingDelegate { viewHolder: RecyclerView.ViewHolder ->
        ItemFastFilterBinding.bind(viewHolder.itemView)
    }

    fun bind(item: FastFilter) = with(binding) {
        // The listener is set on every bind because the holder is recycled. The lambda keeps the
        // item bound now, so a click reports that filter.
        layout.setOnClickListener {
            onClickListener(item)
        }
        filterTitle.text = item.name
        // The background is chosen again on every bind, so a recycled holder never keeps the
        // previous filter's active look.
        val bgId = if (item.isActive) {
            R.drawable.bg_fast_filter_active
        } else {
            R.drawable.bg_fast_filter
        }
        layout.setBackgroundResource(bgId)
    }
}
