/*
 * Shows ProductRatingAllInfo items in a RecyclerView through ListAdapter diffing, using the
 * callback from the injected DiffCallbackFactory. Each new holder keeps the click handler held at
 * the moment it is created, so setOnClickReview must run before holders are created to reach every
 * row.
 */
package ru.ixvaza.app.presentation.productreview.adapter.rating

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import app.ui.diff.DiffCallbackFactory

import ru.ixvaza.common.model.product.v2.rating.ProductRatingAllInfo

class ProductRatingAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory,
) : ListAdapter<ProductRatingAllInfo, ProductRatingViewHolder>(
    diffUtilItemCallbackFactory.diffableItemCallback(),
) {

    /**
     * Defaults to a no-op, so holders created before a handler is set ignore clicks.
     */
    private var onClickReview: (ProductRatingAllInfo) -> Unit = {}

    override fun onBindViewHolder(holder: ProductRatingViewHolder, position: Int) {
        val item = currentList[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductRatingViewHolder {
        return ProductRatingViewHolder(
            parent = parent,
            onClickReview = onClickReview
        )
    }

    fun setOnClickReview(onClickReview: (ProductRatingAllInfo) -> Unit) {
        this.onClickReview = onClickReview
    }
}
