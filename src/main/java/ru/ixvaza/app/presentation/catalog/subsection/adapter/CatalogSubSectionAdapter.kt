/*
 * Shows sub-section rows. Rows bind by position through getItem, and onItemClick is passed to each
 * holder when it is created, so the handler must be set before rows appear.
 */
package ru.ixvaza.app.presentation.catalog.subsection.adapter

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.catalog.CatalogSection

class CatalogSubSectionAdapter : BaseListAdapter<CatalogSection, CatalogSubSectionViewHolder>() {

    var onItemClick: (CatalogSection) -> Unit = {}

    override fun onBindViewHolder(holder: CatalogSubSectionViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogSubSectionViewHolder =
        CatalogSubSectionViewHolder(parent, onItemClick)
}
