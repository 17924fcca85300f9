/*
 * Shows a video item's preview image; a click on it passes the item's videoId to the callback
 * given by the adapter.
 */
package ru.ixvaza.app.presentation.gallery.multiple.listing

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProductImageItemBinding as ItemProductImageBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as ViewBindingDelegate
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.productV2.media.ProductV2GalleryItem
import ru.ixvaza.app.extensions.loadImage

class VideoSliderViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateView(R.layout.item_product_image)) {
    private val binding by ViewBindingDelegate { viewHolder: RecyclerView.ViewHolder ->
        ItemProductImageBinding.bind(viewHolder.itemView)
    }

    /**
     * Returns null when videoId is null and Unit otherwise; the adapter ignores the result.
     */
    fun bind(data: ProductV2GalleryItem, onVideoClicked: ((String) -> Unit)): Unit? {
        binding.productImage.loadImage(data.url)
        // A click listener is set only when the item has a videoId.
        return data.videoId?.let { videoId ->
            binding.productImage.setOnClickListener {
                onVideoClicked(videoId)
            }
        }
    }
}
