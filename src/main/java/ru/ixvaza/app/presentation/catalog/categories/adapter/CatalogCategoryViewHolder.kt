/*
 * Binds one category row: a title plus a nested list of its sections. The nested list is drawn by
 * a sub-adapter this holder owns, and sub-item clicks go to the listener given at construction.
 */
package ru.ixvaza.app.presentation.catalog.categories.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as ViewBindingDelegate

import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.CatalogCategory
import ru.ixvaza.app.data.model.catalog.CatalogSubCategory
import app.binding.ElementsListBinding as ItemCatalogCategoryBinding

class CatalogCategoryViewHolder(
    parent: ViewGroup,
    private val onClickListener: (CatalogSubCategory) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_catalog_category)) {

    private val binding by ViewBindingDelegate { viewHolder: RecyclerView.ViewHolder ->
        ItemCatalogCategoryBinding.bind(viewHolder.itemView)
    }
    /**
     * There is one sub-adapter per holder, kept across recycling. bind feeds it new sections
     * instead of making a new adapter.
     */
    private val subAdapter = CatalogSubCategoryAdapter()

    fun bind(item: CatalogCategory) = with(binding) {
        with(elementsRecycler) {
            adapter = subAdapter
        }
        // This is set before setItems so that sub-holders created for the new sections get this
        // listener and not the default no-op.
        subAdapter.onItemClick = onClickListener
        subAdapter.setItems(item.sections)
        titleText.text = item.name
    }
}
