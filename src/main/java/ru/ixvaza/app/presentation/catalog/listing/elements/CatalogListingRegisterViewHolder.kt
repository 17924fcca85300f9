/*
 * Binds the registration banner in the catalog listing. It sets side margins on the root, loads
 * the image from the block's authBanner and sends taps on the clickable area to a callback that
 * takes no argument.
 */
package ru.ixvaza.app.presentation.catalog.listing.elements

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingRegisterBlock
import app.binding.BannerRegisterBinding as ItemCatalogListingRegisterBannerBinding
import ru.ixvaza.app.extensions.clearTouchListener
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.extensions.setMargins
import app.extensions.inflateView

class CatalogListingRegisterViewHolder(
    parent: ViewGroup,
    private val onRegisterClick: () -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_catalog_listing_register_banner)) {

    private val binding: ItemCatalogListingRegisterBannerBinding by viewBinding(ItemCatalogListingRegisterBannerBinding::bind)

    @SuppressLint("ClickableViewAccessibility")
    fun bind(item: CatalogListingRegisterBlock) {
        with(binding.root) {
            clearTouchListener()
            // Only the left and right margins are passed, both from the margin_16 dimension.
            // getDimensionPixelSize turns the dimension into pixels for the current display on
            // each bind.
            setMargins(
                left = itemView.resources.getDimensionPixelSize(R.dimen.margin_16),
                right = itemView.resources.getDimensionPixelSize(R.dimen.margin_16)
            )
        }
        binding.imageViewRegisterBanner.loadImage(item.authBanner.imageSrc, R.color.secondary)
        // The callback receives no item, so any registration banner behaves the same when tapped.
        // Setting the listener again on each bind still replaces whatever a recycled holder had
        // before.
        binding.clickableArea.setOnClickListener {
            onRegisterClick()
        }
    }
}
