/*
 * Shows catalog categories as rows. Each holder is built with the onItemClick held at that moment
 * and passes it down, so a click on a nested sub-category reaches this adapter's owner.
 */
package ru.ixvaza.app.presentation.catalog.categories.adapter

import android.view.ViewGroup

import base.BaseAdapter

import ru.ixvaza.app.data.model.catalog.CatalogCategory
import ru.ixvaza.app.data.model.catalog.CatalogSubCategory

class CatalogCategoryAdapter : BaseAdapter<CatalogCategory, CatalogCategoryViewHolder>() {

    /**
     * This is read when a holder is created, so assign it before the list is shown. Holders that
     * already exist keep the earlier lambda.
     */
    var onItemClick: (CatalogSubCategory) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogCategoryViewHolder {
        return CatalogCategoryViewHolder(parent, onItemClick)
    }

    override fun onBindViewHolder(holder: CatalogCategoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
