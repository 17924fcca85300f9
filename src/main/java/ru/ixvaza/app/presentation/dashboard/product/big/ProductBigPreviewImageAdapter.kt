/*
 * Lists product gallery images: each holder gets the click callback when it is created, and
 * onBindViewHolder passes both the item and its position so a tap can say which image was chosen.
 */
package ru.ixvaza.app.presentation.dashboard.product.big

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.productV2.media.ProductV2GalleryItem

class ProductBigPreviewImageAdapter : BaseListAdapter<ProductV2GalleryItem, ProductBigPreviewImageViewHolder>() {

    /**
     * Receives the tapped image's position rather than the item; it is read only when a holder is
     * created.
     */
    var onClickListener: (Int) -> Unit = {}

    override fun onBindViewHolder(holder: ProductBigPreviewImageViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductBigPreviewImageViewHolder {
        return ProductBigPreviewImageViewHolder(parent, onClickListener)
    }
}
