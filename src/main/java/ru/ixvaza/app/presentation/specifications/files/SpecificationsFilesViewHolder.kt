/*
 * Holds the row for one specification file: it inflates the row layout, shows the file title in
 * the tile and reports clicks on the whole row.
 */
package ru.ixvaza.app.presentation.specifications.files

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.specifications.ProductSpecificationFile
import app.binding.TileSpecificationFileBinding as ItemSpecificationsFileBinding
import by.kirich1409.viewbindingdelegate.viewBinding

class SpecificationsFilesViewHolder(
    parent: ViewGroup,
    private val onClickListener: (ProductSpecificationFile) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_specifications_file)) {

    private val binding by viewBinding(ItemSpecificationsFileBinding::bind)

    fun bind(item: ProductSpecificationFile) {
        binding.apply {
            tileSpecification.title = item.title
            // The listener is set again on every bind, so after recycling a click reports the item
            // bound last.
            root.setOnClickListener { onClickListener(item) }
        }
    }
}
