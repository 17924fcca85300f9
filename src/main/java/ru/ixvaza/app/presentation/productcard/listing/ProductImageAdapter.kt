/*
 * Turns gallery items into image cells whose taps report the item's position and the item itself
 * through a shared callback.
 */
package ru.ixvaza.app.presentation.productcard.listing

import android.view.ViewGroup
import base.BaseAdapter
import ru.ixvaza.common.model.product.v2.media.ProductV2GalleryItem

class ProductImageAdapter : BaseAdapter<ProductV2GalleryItem, ProductImageViewHolder>() {
    /**
     * This callback is read only when a holder is created, so assign it before the list first
     * creates holders; later assignments don't reach existing holders.
     */
    var onItemClick: (Int, ProductV2GalleryItem) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ProductImageViewHolder = ProductImageViewHolder(parent, onItemClick)

    override fun onBindViewHolder(
        holder: ProductImageViewHolder,
        position: Int,
    ) {
        holder.bind(position, getItem(position))
    }
}
