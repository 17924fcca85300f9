/*
 * Shows catalog menu elements as list rows; each new holder gets the current click listener, and
 * binding hands it the element at that position.
 */
package ru.ixvaza.app.presentation.catalog.root.listing

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.catalog.CatalogMenuElement

class CatalogRootAdapter : BaseListAdapter<CatalogMenuElement, CatalogRootViewHolder>() {

    private var onItemClick: (CatalogMenuElement) -> Unit = {}

    override fun onBindViewHolder(holder: CatalogRootViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The listener is captured when the holder is created, so one set later reaches only holders
     * created afterwards; earlier holders keep the old no-op.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogRootViewHolder =
        CatalogRootViewHolder(parent, onItemClick)

    fun setOnItemClick(listener: (CatalogMenuElement) -> Unit) {
        onItemClick = listener
    }
}
