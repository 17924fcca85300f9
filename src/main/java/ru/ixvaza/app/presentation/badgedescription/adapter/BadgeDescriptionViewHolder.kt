/*
 * Inflates one label row, shows the item's name, and offers a link action that reports the item
 * through the callback given at construction.
 */
package ru.ixvaza.app.presentation.badgedescription.adapter

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.ProductV2LabelItem
import app.binding.BadgeDescriptionBinding as ItemBadgeDescriptionBinding
import by.kirich1409.viewbindingdelegate.viewBinding

class BadgeDescriptionViewHolder(
    parent: ViewGroup,
    private val onUrlClick: (ProductV2LabelItem) -> Unit
) :
    RecyclerView.ViewHolder(parent.inflateView(R.layout.item_badge_description)) {
    private val binding by viewBinding(ItemBadgeDescriptionBinding::bind)

    fun bind(item: ProductV2LabelItem) = with(binding) {
        textViewBadgeDescriptionTitle.text = item.name
        // Hidden when the url is empty or whitespace only; the listener below is set on every
        // bind, so a recycled row reports its new item.
        textViewBadgeDescriptionAction.isVisible = !item.url.isBlank()
        textViewBadgeDescriptionAction.setOnClickListener {
            onUrlClick(item)
        }
    }
}
