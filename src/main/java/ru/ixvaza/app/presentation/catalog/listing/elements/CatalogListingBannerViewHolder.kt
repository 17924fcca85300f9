/*
 * Binds a banner block in the catalog listing. It picks one image path from the block's data,
 * loads it into the banner image and sends taps on the clickable overlay to the callback along
 * with the block's BannerItem. Each bind replaces the image and the listener for the new item.
 */
package ru.ixvaza.app.presentation.catalog.listing.elements

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingBannerBlock
import ru.ixvaza.app.data.model.main.BannerImageType
import ru.ixvaza.app.data.model.main.BannerItem
import app.binding.AdvertisingBannerBinding as ItemBannerSmallBinding
import ru.ixvaza.app.extensions.clearTouchListener
import ru.ixvaza.app.extensions.loadImage
import app.extensions.inflateView
import extensions.toAbsoluteUrl

class CatalogListingBannerViewHolder(
    parent: ViewGroup,
    private val onClickListener: (BannerItem) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_banner_small)) {

    private val binding: ItemBannerSmallBinding by viewBinding(ItemBannerSmallBinding::bind)

    @SuppressLint("ClickableViewAccessibility")
    fun bind(item: CatalogListingBannerBlock) {
        with(binding.root) {
            clearTouchListener()
        }
        // Prefer the horizontal image, otherwise fall back to the first one
        val url =
            item.data.images
                .firstOrNull { it.bannerType == BannerImageType.HORIZONTAL }
                ?.path?.toAbsoluteUrl()
                ?: item.data.images.firstOrNull()?.path?.toAbsoluteUrl()
        binding.imageViewAdvertisingBanner.loadImage(url, R.color.secondary)
        // The listener is set again on every bind, so a recycled holder reports the item it
        // currently shows and not an earlier one.
        binding.viewAdvertisingClickableArea.setOnClickListener {
            onClickListener(item.data)
        }
    }
}
