/*
 * Shows one sub-category name and forwards clicks on its row to the listener given by the
 * sub-adapter.
 */
package ru.ixvaza.app.presentation.catalog.categories.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as ViewBindingDelegate

import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.CatalogSubCategory
import app.binding.TitleBinding as ItemCatalogSubCategoryBinding

class CatalogSubCategoryViewHolder(
    parent: ViewGroup,
    private val onClickListener: (CatalogSubCategory) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_catalog_sub_category)) {

    /**
     * The binding is made lazily from itemView on first use, so the first bind call sets it up.
     */
    private val binding by ViewBindingDelegate { viewHolder: RecyclerView.ViewHolder ->
        ItemCatalogSubCategoryBinding.bind(viewHolder.itemView)
    }

    fun bind(item: CatalogSubCategory) = with(binding) {
        textViewTitle.text = item.name
        // The listener is replaced on every bind because holders are recycled. The lambda captures
        // this item, so a click reports the sub-category last bound here.
        layout.setOnClickListener {
            onClickListener(item)
        }
    }
}
