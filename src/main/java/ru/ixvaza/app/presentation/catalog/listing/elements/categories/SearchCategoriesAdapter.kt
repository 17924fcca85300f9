/*
 * Supplies filter options to the search-categories grid, binding each row by position and handing
 * each new view holder the current click callback.
 */
package ru.ixvaza.app.presentation.catalog.listing.elements.categories

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.catalog.filter.CatalogImageFilterOption

internal class SearchCategoriesAdapter : BaseListAdapter<CatalogImageFilterOption, SearchCategoriesViewHolder>() {

    /**
     * Read only when a view holder is created, so a later change reaches only holders created
     * afterwards.
     */
    var onItemClick: (CatalogImageFilterOption) -> Unit = {}

    override fun onBindViewHolder(holder: SearchCategoriesViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchCategoriesViewHolder =
        SearchCategoriesViewHolder(parent, onItemClick)
}
