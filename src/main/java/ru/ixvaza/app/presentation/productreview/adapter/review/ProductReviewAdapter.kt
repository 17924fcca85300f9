/*
 * Shows paged ProductReviewItem rows and lets the screen reflect like results without reloading
 * the paging stream. likeReview and unlikeReview find the loaded item by id, change its flag and
 * count in place and have that row rebound. Each holder keeps the onClickLike lambda it was built
 * with, so setOnClickLike must run before holders are created.
 */
package ru.ixvaza.app.presentation.productreview.adapter.review

import android.view.ViewGroup

import androidx.paging.PagingDataAdapter

import app.ui.diff.DiffCallbackFactory

import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewItem

class ProductReviewAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory,
) : PagingDataAdapter<ProductReviewItem, ProductReviewViewHolder>(
    diffCallback = diffUtilItemCallbackFactory.itemCallback(),
) {
    private var onClickLike: (ProductReviewItem) -> Unit = {}

    override fun onBindViewHolder(holder: ProductReviewViewHolder, i: Int) {
        // getItem gives null for placeholder rows, and those are left unbound.
        getItem(i)?.let { item -> holder.bind(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductReviewViewHolder {

        return ProductReviewViewHolder(
            parent = parent,
            onClickLike = onClickLike,
        )
    }

    private fun updateLikeState(isLike: Boolean, id: String) {
        // Searches only the loaded items; an id that is not among them gives -1, and the call then
        // does nothing.
        val position = snapshot().items.indexOfFirst { it.id == id }
        if (position != -1) {
            snapshot().items[position].also {
                it.isLike = isLike
                // The count follows the flag: liking a review with 4 likes makes 5, and unliking
                // it makes 3.
                it.likes = if (isLike) it.likes + 1 else it.likes - 1
                it.likes = it.likes
            }
            notifyItemChanged(position, snapshot().items[position])
        }
    }

    fun unlikeReview(id: String) {
        this.updateLikeState(isLike = false, id = id)
    }

    fun likeReview(id: String) {
        this.updateLikeState(isLike = true, id = id)
    }

    fun setOnClickLike(onClickLike: (ProductReviewItem) -> Unit) {
        this.onClickLike = onClickLike
    }
}
