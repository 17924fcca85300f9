/*
 * Shows one gallery image: the holder inflates item_photo_slider and each bind call loads the
 * item's url into its photo view.
 */
package ru.ixvaza.app.presentation.gallery.multiple.listing

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PhotoViewBinding as ItemEvbeRexBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as ViewBindingDelegate
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.productV2.media.ProductV2GalleryItem
import ru.ixvaza.app.extensions.loadImage

class EvbeRexViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateView(R.layout.item_photo_slider)) {
    /**
     * The binding is created on first access from itemView, so one binding serves every later bind
     * of a recycled holder.
     */
    private val binding by ViewBindingDelegate { viewHolder: RecyclerView.ViewHolder ->
        ItemEvbeRexBinding.bind(viewHolder.itemView)
    }

    fun bind(data: ProductV2GalleryItem) {
        binding.photoView.loadImage(data.url)
    }
}
