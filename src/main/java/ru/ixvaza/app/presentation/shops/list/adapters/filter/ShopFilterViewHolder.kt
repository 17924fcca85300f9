/*
 * Binds one filter chip: its title, its formatted count, and colours that show whether it is
 * selected.
 */
package ru.ixvaza.app.presentation.shops.list.adapters.filter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityFilterWrapper
import app.binding.ShopFilterBinding as ItemShopFilterBinding

class ShopFilterViewHolder(parent: ViewGroup, private val onClick: (filter: ProductAvailabilityFilterWrapper) -> Unit) :
    RecyclerView.ViewHolder(parent.inflateView(R.layout.item_shop_filter)) {

    private val binding by viewBinding(ItemShopFilterBinding::bind)

    fun bind(item: ProductAvailabilityFilterWrapper) {
        binding.apply {
            shopFilterTitle.text = item.text
            shopFilterCount.text = root.context.getString(R.string.shops_filter_count_placeholder, item.count)
            // The row's own background drawable is tinted in place. Both branches set the tint and
            // the text colour, so a recycled row never keeps the previous item's look.
            val background = root.background
            if (item.selected) {
                shopFilterCount.setTextColor(ContextCompat.getColor(root.context, R.color.white))
                background.setTint(ContextCompat.getColor(root.context, R.color.blue))
            } else {
                shopFilterCount.setTextColor(ContextCompat.getColor(root.context, R.color.secondary))
                background.setTint(ContextCompat.getColor(root.context, R.color.divider))
            }
            // The listener is set again on every bind, so a recycled row reports its current item.
            // The callback gets a copy with selected flipped, which leaves the bound item
            // unchanged.
            root.setOnClickListener {
                onClick(item.copy(selected = !item.selected))
            }
        }
    }
}
