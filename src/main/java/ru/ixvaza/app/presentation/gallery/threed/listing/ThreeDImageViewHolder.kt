/*
 * Inflates one image row and loads the item's URL into its image view. It then switches between a
 * locked look, with helper text shown, the overlay hidden and no click, and an unlocked look, with
 * the overlay shown and clicks forwarded. The load listener is fixed at construction, while the
 * click callback is supplied again on each bind.
 */
package ru.ixvaza.app.presentation.gallery.threed.listing

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageOverlayBinding as ItemThreedImageBinding
import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as ViewBindingDelegate
import ru.ixvaza.app.R
import ru.ixvaza.app.extensions.loadImage

class ThreeDImageViewHolder(
    parent: ViewGroup,
    private val onImageLoaded: () -> Unit,
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_threed_image)
) {

    /**
     * The binding wraps this holder's own itemView, so each rebind updates the same inflated
     * views.
     */
    private val binding: ItemThreedImageBinding by ViewBindingDelegate { it: RecyclerView.ViewHolder ->
        ItemThreedImageBinding.bind(it.itemView)
    }

    fun bind(
        data: String,
        isLocked: Boolean,
        onThreeDClicked: () -> Unit,
    ) = binding.run {
        // The listener is notified whether the image loads or fails
        imageView.loadImage(
            url = data,
            onLoadError = { onImageLoaded.invoke() },
            onLoadSuccess = { onImageLoaded.invoke() },
        )
        overlapPlaceholder.isVisible = isLocked.not()
        linearLayoutHelperText.isVisible = isLocked
        // Holders are recycled, so the click handler is set or cleared on every bind. Without
        // clearing it, a locked item could keep the click handler left by an earlier unlocked
        // bind.
        if (isLocked.not()) {
            imageView.setOnClickListener { onThreeDClicked.invoke() }
        } else {
            imageView.setOnClickListener(null)
        }
    }
}
