package ru.ixvaza.app.presentation.specifications.general

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.specifications.ProductSpecificationGeneral
import ru.ixvaza.app.databinding.ItemSpecificationGeneralBinding
import yh.viewBinding

class SpecificationsGeneralViewHolder(
    parent: ViewGroup,
    private val onTextCopied: () -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_specification_general)) {

    private val binding by viewBinding(ItemSpecificationGeneralBinding::bind)

    /**
     * Same binding as the first-row holder, applied to the regular row layout.
     */
    fun bind(item: ProductSpecificationGeneral) {
        binding.apply {
            generalTile.setImage(item.image)
            generalTile.setTitle(item.name)
            generalTile.setSubtitle(item.details)
            generalTile.setAbleToCopy(item.isClickable)

            // Copy handling is attached only for clickable items; setAbleToCopy above still runs
            // for every item, so the tile's copy state follows each bind.
            if (item.isClickable) {
                generalTile.enableCopy()
                generalTile.setOnTextCopied { onTextCopied() }
            }
        }
    }
}
