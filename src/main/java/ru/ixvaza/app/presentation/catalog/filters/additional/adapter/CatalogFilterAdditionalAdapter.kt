/*
 * Lists checkbox filter options; each holder is built with the option-click callback current at
 * creation and reports an option with its new checked state.
 */
package ru.ixvaza.app.presentation.catalog.filters.additional.adapter

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption

class CatalogFilterAdditionalAdapter : BaseListAdapter<CatalogCheckboxFilterOption, CatalogFilterAdditionalViewHolder>() {

    private var onOptionClick: (CatalogCheckboxFilterOption, Boolean) -> Unit = { _, _ -> }

    override fun onBindViewHolder(holder: CatalogFilterAdditionalViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The callback is captured when a holder is created, so setOnOptionClick must be called before
     * the list creates holders; later calls reach only holders made afterwards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CatalogFilterAdditionalViewHolder(parent, onOptionClick)

    fun setOnOptionClick(onOptionClick: (CatalogCheckboxFilterOption, Boolean) -> Unit) {
        this.onOptionClick = onOptionClick
    }

}
