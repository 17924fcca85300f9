/*
 * Shows one product gallery image: bind loads the item's URL into the image view and makes taps on
 * the container call back with the position it was bound at.
 */
package ru.ixvaza.app.presentation.dashboard.product.big

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.productV2.media.ProductV2GalleryItem
import app.binding.ProductImageBinding as ItemBigPreviewImageBinding
import ru.ixvaza.app.extensions.loadImage

class ProductBigPreviewImageViewHolder(
    parent: ViewGroup,
    private val onClickListener: (Int) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_big_preview_image)) {

    /**
     * The binding is resolved lazily from itemView, which the superclass constructor inflates from
     * item_big_preview_image.
     */
    private val binding: ItemBigPreviewImageBinding by viewBinding(ItemBigPreviewImageBinding::bind)

    fun bind(item: ProductV2GalleryItem, position: Int) {

        binding.imageViewProductImage.loadImage(item.url)

        // The position is captured on each bind, so a recycled holder reports the index it was
        // most recently bound to.
        binding.container.setOnClickListener {
            onClickListener(position)
        }
    }
}
