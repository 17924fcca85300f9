/*
 * Binds the first general specification row: the image, the name as title, the details as
 * subtitle, and copy support on its tile.
 */
package ru.ixvaza.app.presentation.specifications.general

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.specifications.ProductSpecificationGeneral
import app.binding.TileSpecificationGeneralBinding as ItemSpecificationGeneralFirstBinding
import by.kirich1409.viewbindingdelegate.viewBinding

class SpecificationsGeneralFirstViewHolder(
    parent: ViewGroup,
    private val onCopyListener: () -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_specification_general_first)) {

    /**
     * The binding is taken from the inflated item view by the view-binding delegate.
     */
    private val binding by viewBinding(ItemSpecificationGeneralFirstBinding::bind)

    fun bind(item: ProductSpecificationGeneral) {
        binding.apply {
            tileSpecification.image = item.image
            tileSpecification.title = item.name
            tileSpecification.subtitle = item.details
            tileSpecification.ableToCopy = item.isClickable

            // For clickable items, long-click copying is turned on. Each copy then calls the
            // listener the adapter supplied when this holder was created.
            if (item.isClickable) {
                tileSpecification.enableLongClickCopy()
                tileSpecification.onTextCopied = { onCopyListener() }
            }
        }
    }
}
