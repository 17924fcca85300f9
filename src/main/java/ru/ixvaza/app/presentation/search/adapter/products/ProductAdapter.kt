/*
 * A ListAdapter of search products. Lists handed to submitList become ProductViewHolder rows, each
 * bound to the item at its position.
 */
package ru.ixvaza.app.presentation.search.adapter.products

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.search.SearchProduct

/**
 * The products among the search suggestions; rows are diffed by the factory's item callback.
 */
class ProductAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory,
) : ListAdapter<SearchProduct, ProductViewHolder>(diffUtilItemCallbackFactory.itemCallback()) {

    var onItemClick: (SearchProduct) -> Unit = {}

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // onItemClick is read when a holder is created, so it must be set before the first rows
        // are laid out. Holders made earlier keep the lambda they got.
        return ProductViewHolder(parent, onItemClick)
    }
}
