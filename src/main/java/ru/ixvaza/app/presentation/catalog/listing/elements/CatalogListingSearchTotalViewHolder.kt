/*
 * Fills the search result header of the catalog listing with either a pluralized result count or,
 * when the count is zero, a fixed string.
 */
package ru.ixvaza.app.presentation.catalog.listing.elements

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingSearchTotalBlock
import ru.ixvaza.app.databinding.ItemSearchTotalBinding
import app.extensions.getLocalizedResources
import app.extensions.inflateView

class CatalogListingSearchTotalViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_search_total)) {

    private val binding: ItemSearchTotalBinding by viewBinding(ItemSearchTotalBinding::bind)

    @SuppressLint("ClickableViewAccessibility")
    fun bind(item: CatalogListingSearchTotalBlock) {
        val text =
            if (item.searchTotal == 0) {
                binding.textViewSearchTotal.context.getString(R.string.search_back)
            } else {
                // The count is passed twice. The first picks the plural form and the second fills
                // the format argument, so 5 selects the form for five and also prints 5.
                binding.textViewSearchTotal.context.getLocalizedResources()
                    .getQuantityString(R.plurals.search_total, item.searchTotal, item.searchTotal)
            }
        binding.textViewSearchTotal.text = text
    }
}
