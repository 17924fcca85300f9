/*
 * Lists the sub-categories of one category. Each holder keeps the onItemClick held when it was
 * created, so this field must be set before holders are made, as CatalogCategoryViewHolder.bind
 * does.
 */
package ru.ixvaza.app.presentation.catalog.categories.adapter

import android.view.ViewGroup

import base.BaseAdapter

import ru.ixvaza.app.data.model.catalog.CatalogSubCategory

class CatalogSubCategoryAdapter : BaseAdapter<CatalogSubCategory, CatalogSubCategoryViewHolder>() {

    var onItemClick: (CatalogSubCategory) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogSubCategoryViewHolder {
        return CatalogSubCategoryViewHolder(parent, onItemClick)
    }

    override fun onBindViewHolder(holder: CatalogSubCategoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
