/*
 * Inflates the sub-section row layout and creates the binding lazily through the delegate. Binding
 * shows the section name as the title and sends taps on the layout to the callback, together with
 * the bound section.
 */
package ru.ixvaza.app.presentation.catalog.subsection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as ViewBindingDelegate
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.CatalogSection
import app.binding.SubSectionHeaderBinding as ItemSubSectionBinding
import app.extensions.inflateView

class CatalogSubSectionViewHolder(
    parent: ViewGroup,
    private val onClickListener: (CatalogSection) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_sub_section)) {
    private val binding : ItemSubSectionBinding by ViewBindingDelegate { viewHolder: RecyclerView.ViewHolder ->
        ItemSubSectionBinding.bind(viewHolder.itemView)
    }

    /**
     * The listener is replaced on every bind, so a recycled row sends the section it currently
     * displays.
     */
    fun bind(item: CatalogSection) {
        binding.subSectionTitle.text = item.name
        binding.layout.setOnClickListener {
            onClickListener(item)
        }
    }
}
