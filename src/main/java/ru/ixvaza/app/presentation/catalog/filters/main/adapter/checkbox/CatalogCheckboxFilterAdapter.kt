/*
 * Binds a list of checkbox filter options to rows, and each row reports taps through one callback
 * that the owner supplies.
 */
package ru.ixvaza.app.presentation.catalog.filters.main.adapter.checkbox

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption

class CatalogCheckboxFilterAdapter : BaseListAdapter<CatalogCheckboxFilterOption, CatalogCheckboxFilterItemViewHolder>() {

    private var onItemClick: (CatalogCheckboxFilterOption) -> Unit = { }

    /**
     * Each holder keeps the callback it was given when created, so setOnItemClick only reaches
     * holders created after it is called.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CatalogCheckboxFilterItemViewHolder(parent, onItemClick)

    override fun onBindViewHolder(
        holder: CatalogCheckboxFilterItemViewHolder,
        position: Int
    ) = holder.bind(getItem(position))

    fun setOnItemClick(onItemClick: (CatalogCheckboxFilterOption) -> Unit) {
        this.onItemClick = onItemClick
    }

}
