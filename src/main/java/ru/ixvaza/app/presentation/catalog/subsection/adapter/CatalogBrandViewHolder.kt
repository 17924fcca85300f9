/*
 * Inflates the brand row layout and creates the view binding lazily through the delegate. Binding
 * loads the brand image from item.brand.image.src and sends taps on the row to the callback,
 * together with the bound brand.
 */
package ru.ixvaza.app.presentation.catalog.subsection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as ViewBindingDelegate
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import app.binding.BrandItemBinding as ItemBrandBinding
import ru.ixvaza.app.extensions.loadImage
import app.extensions.inflateView

class CatalogBrandViewHolder constructor(
    parent: ViewGroup,
    private val onClickListener: (CatalogMenuBrand) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_brand)) {
    private val binding : ItemBrandBinding by ViewBindingDelegate { viewHolder: RecyclerView.ViewHolder ->
        ItemBrandBinding.bind(viewHolder.itemView)
    }

    /**
     * The click listener is set again on every bind, so a recycled holder reports the brand it now
     * shows.
     */
    fun bind(item: CatalogMenuBrand) {
        binding.brandImage.loadImage(item.brand.image.src)
        binding.root.setOnClickListener {
            onClickListener(item)
        }
    }
}
