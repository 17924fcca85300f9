/*
 * Renders a mixed list of product gallery media in a RecyclerView. updateItems replaces the whole
 * list and redraws it. getItemViewType maps each item's media type to 0, 1 or 2, and
 * onCreateViewHolder and onBindViewHolder switch on that same number, so the three mappings must
 * stay in step. Click callbacks set on the adapter are handed to the holders at bind time.
 */
package ru.ixvaza.app.presentation.gallery.multiple.listing

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.ixvaza.app.data.model.productV2.media.GalleryMediaTypeEnum
import ru.ixvaza.app.data.model.productV2.media.ProductV2GalleryItem
import ru.ixvaza.app.presentation.gallery.threed.listing.ThreeDImageViewHolder

class ProductGalleryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<ProductV2GalleryItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(list: List<ProductV2GalleryItem>) {
        items.clear()
        items.addAll(list)
        // There is no diffing, so every visible row is rebound after any change.
        notifyDataSetChanged()
    }

    /**
     * Read at bind time, so assign it before items are bound; rows bound earlier keep the previous
     * lambda.
     */
    var onVideoClicked : ((String) -> Unit) = {}
    var onThreeDClicked : (() -> Unit) = {}

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            GalleryMediaTypeEnum.IMAGE -> 0
            GalleryMediaTypeEnum.VIDEO -> 1
            GalleryMediaTypeEnum.THREED -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on the holder having been created by onCreateViewHolder for the same
        // view type number.
        when (getItemViewType(position)) {
            0 -> {
                (holder as EvbeRexViewHolder).bind(items[position])
            }
            1 -> {
                (holder as VideoSliderViewHolder).bind(items[position], onVideoClicked)
            }
            // 3D items are always bound unlocked here.
            2 -> {
                (holder as ThreeDImageViewHolder).bind(items[position].url, isLocked = false, onThreeDClicked)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unknown view type falls back to an image holder.
        return when (viewType) {
            0 -> EvbeRexViewHolder(parent)
            1 -> VideoSliderViewHolder(parent)
            2 -> ThreeDImageViewHolder(
                parent,
                onImageLoaded = {})
            else -> return EvbeRexViewHolder(parent)
        }
    }

    companion object
}
