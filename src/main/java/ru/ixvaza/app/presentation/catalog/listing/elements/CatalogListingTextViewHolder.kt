/*
 * Binds a text separator block. It sets the block's text and picks a large or small top margin
 * from its hasBigPadding flag.
 */
package ru.ixvaza.app.presentation.catalog.listing.elements

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingTextBlock
import ru.ixvaza.app.databinding.ItemCatalogListingTextSeparatorBinding
import ru.ixvaza.app.extensions.setMargins
import app.extensions.inflateView

class CatalogListingTextViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_catalog_listing_text_separator)) {

    private val binding: ItemCatalogListingTextSeparatorBinding by viewBinding(ItemCatalogListingTextSeparatorBinding::bind)

    @SuppressLint("ClickableViewAccessibility")
    fun bind(item: CatalogListingTextBlock) {
        // Both branches set the top margin, so a recycled holder never keeps the spacing of a
        // block it showed earlier. True gives margin_32 and false gives margin_4.
        if (item.hasBigPadding) {
            binding.frameLayoutTextBlock.setMargins(
                top = itemView.resources.getDimensionPixelSize(R.dimen.margin_32)
            )
        } else {
            binding.frameLayoutTextBlock.setMargins(
                top = itemView.resources.getDimensionPixelSize(R.dimen.margin_4)
            )
        }
        binding.textBlockView.text = item.text
    }
}
