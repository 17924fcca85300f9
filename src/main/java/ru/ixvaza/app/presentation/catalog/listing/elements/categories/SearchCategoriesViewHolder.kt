/*
 * Binds one filter option into a grid cell: its name converted for display, a pluralized count,
 * and a click on the whole cell that reports the option.
 */
package ru.ixvaza.app.presentation.catalog.listing.elements.categories

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.getLocalizedResources
import app.extensions.inflateView
import extensions.toDisplayText
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogImageFilterOption
import app.binding.SearchCategoryBinding as ItemCatalogFilterImageBinding

internal class SearchCategoriesViewHolder(
    parent: ViewGroup,
    private val onClickListener: (CatalogImageFilterOption) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_catalog_filter_image)
) {

    private val binding: ItemCatalogFilterImageBinding by viewBinding { viewHolder: RecyclerView.ViewHolder ->
        ItemCatalogFilterImageBinding.bind(viewHolder.itemView)
    }

    /**
     * Runs again whenever the holder is recycled; the listener is replaced each time, so a click
     * reports the option currently bound.
     */
    fun bind(option: CatalogImageFilterOption) {
        with(binding) {
            categoryTitle.text = toDisplayText(option.name)

            // The quantity both chooses the plural form and is the number shown.
            textViewSearchCategoryCount.text = textViewSearchCategoryCount.context.getLocalizedResources().getQuantityString(
                R.plurals.search_category_total,
                option.quantity,
                option.quantity
            )

            root.setOnClickListener {
                onClickListener(option)
            }
        }
    }
}
