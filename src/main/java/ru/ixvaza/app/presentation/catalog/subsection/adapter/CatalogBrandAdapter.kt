/*
 * Shows brand rows. Diffing uses the item callback from the injected factory, each row binds the
 * item at its position, and each holder captures onItemClick when it is created.
 */
package ru.ixvaza.app.presentation.catalog.subsection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand

class CatalogBrandAdapter(diffUtilItemCallbackFactory: DiffCallbackFactory) :
    ListAdapter<CatalogMenuBrand, CatalogBrandViewHolder>(diffUtilItemCallbackFactory.itemCallback()) {

    /**
     * Set this before any rows are created, because holders that already exist keep the lambda
     * they were given.
     */
    var onItemClick: (CatalogMenuBrand) -> Unit = {}

    override fun onBindViewHolder(holder: CatalogBrandViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogBrandViewHolder =
        CatalogBrandViewHolder(parent, onItemClick)
}
