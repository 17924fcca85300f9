/*
 * Shows one gallery item as a loaded image with a tap area and a media-type badge. Each bind loads
 * the item's URL, replaces the click listener with this bind's position and item, and then picks
 * the badge from the media type.
 */
package ru.ixvaza.app.presentation.productcard.listing

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.media.GalleryMediaTypeEnum
import ru.ixvaza.common.model.product.v2.media.ProductV2GalleryItem
import app.binding.ProductImageItemBinding as ItemProductImageBinding
import ru.ixvaza.app.extensions.loadImage

class ProductImageViewHolder(
    parent: ViewGroup,
    private val onClickListener: (Int, ProductV2GalleryItem) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_product_image)) {
    private val binding by viewBinding(ItemProductImageBinding::bind)

    fun bind(
        position: Int,
        item: ProductV2GalleryItem,
    ) {
        binding.productImage.loadImage(item.url)
        // The listener is replaced on every bind, so a recycled holder reports the item it shows
        // now rather than an earlier one. The position is the value passed in at bind time.
        binding.clickableArea.setOnClickListener {
            onClickListener.invoke(position, item)
        }
        // 3D and video items show the overlay icon with a 3D mark or a play mark. Plain images
        // hide it with GONE, so it takes no space.
        when (item.type) {
            GalleryMediaTypeEnum.THREED -> {
                binding.actionImage.visibility = View.VISIBLE
                binding.actionImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_threed,
                    ),
                )
            }
            GalleryMediaTypeEnum.VIDEO -> {
                binding.actionImage.visibility = View.VISIBLE
                binding.actionImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_play,
                    ),
                )
            }
            GalleryMediaTypeEnum.IMAGE -> {
                binding.actionImage.visibility = View.GONE
            }
            else -> {
                // ignore
            }
        }
    }
}
