/*
 * Binds every general specification row after the first, in the same way as the first-row holder
 * but with the regular layout and its generalTile view.
 */
package ru.ixvaza.app.presentation.specifications.general

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.specifications.ProductSpecificationGeneral
import app.binding.TileSpecificationBinding as ItemSpecificationGeneralBinding
import by.kirich1409.viewbindingdelegate.viewBinding

class SpecificationsGeneralViewHolder(
    parent: ViewGroup,
    private val onTextCopied: () -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_specification_general)) {

    /**
     * The binding is taken from the inflated item view by the view-binding delegate.
     */
    private val binding by viewBinding(ItemSpecificationGeneralBinding::bind)

    fun bind(item: ProductSpecificationGeneral) {
        binding.apply {
            generalTile.image = item.image
            generalTile.title = item.name
            generalTile.subtitle = item.details
            generalTile.ableToCopy = item.isClickable

            // Copy is wired only when isClickable is true, which matches ableToCopy above. Each
            // copy then calls the callback given at construction.
            if (item.isClickable) {
                generalTile.enableLongClickCopy()
                generalTile.onTextCopied = { onTextCopied() }
            }
        }
    }
}
