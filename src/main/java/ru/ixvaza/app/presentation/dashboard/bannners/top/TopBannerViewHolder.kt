/*
 * Inflates the big banner layout and, on each bind, loads the item's preferred image and wires the
 * clickable overlay to the adapter-supplied callbacks. Pressing the overlay calls onScrollStop and
 * a cancelled gesture calls onScrollStart. Because the touch is not consumed, the gesture can
 * still finish as a click that hands the bound item to onClickListener.
 */
package ru.ixvaza.app.presentation.dashboard.bannners.top

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.inflateView
import utils.toImageUrl as normalize
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.BannerImageType
import ru.ixvaza.app.data.model.main.BannerItem
import app.binding.AdvertisingBannerBinding as ItemBannerBigBinding
import ru.ixvaza.app.extensions.loadImage

class TopBannerViewHolder(
    parent: ViewGroup,
    private val onClickListener: (BannerItem) -> Unit,
    private val onScrollStart: () -> Unit,
    private val onScrollStop: () -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_banner_big)
) {
    private val binding by viewBinding(ItemBannerBigBinding::bind)

    /**
     * The lint check is suppressed because the touch listener never calls performClick; clicks are
     * delivered by the separate click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bind(item: BannerItem) {
        with(binding) {
            // Prefer the default image, otherwise fall back to the first one
            val selectedImageUrl = item.images
                .firstOrNull { it.bannerType == BannerImageType.DEFAULT }
                ?.path
                ?.normalize()
                ?: item.images
                    .firstOrNull()
                    ?.path
                    ?.normalize()
            // When a DEFAULT image exists but its path is null, the elvis falls back to the first
            // image, so [HORIZONTAL "b", DEFAULT null] yields "b". An empty images list yields
            // null, which is passed along with the R.color.secondary resource.
            imageViewAdvertisingBanner.loadImage(selectedImageUrl, R.color.secondary)
            // Listeners are reassigned on each bind, so a recycled holder's closures capture the
            // item it now displays.
            viewAdvertisingClickableArea.setOnClickListener { onItemClicked(item, it) }
            binding.viewAdvertisingClickableArea.setOnTouchListener { view, event ->
                onTouched(view, event)
            }
        }
    }

    private fun onItemClicked(item: BannerItem, view: View) {
        onClickListener.invoke(item)
    }

    // Stops scrolling on press and restarts it when the gesture is cancelled
    private fun onTouched(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                onScrollStop.invoke()
            }
            MotionEvent.ACTION_CANCEL -> {
                onScrollStart.invoke()
            }
            else -> {}
        }
        // Returning false lets the view keep processing the event, so the click listener set in
        // bind still receives the tap.
        return false
    }

    companion object {
        const val MARGIN = 8
    }
}
