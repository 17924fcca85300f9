/*
 * Inflates item_brand for one row, binds it lazily through a view-binding delegate, and on each
 * bind loads the brand image and routes clicks to the handler given at construction.
 */
package ru.ixvaza.app.presentation.search.adapter.brands

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.search.BrandData
import app.binding.BrandItemBinding as ItemBrandBinding
import ru.ixvaza.app.extensions.loadImage
import by.kirich1409.viewbindingdelegate.viewBinding

class BrandViewHolder(
    parent: ViewGroup,
    private val onClickListener: (brand: BrandData) -> Unit
):RecyclerView.ViewHolder(parent.inflateView(R.layout.item_brand)) {

    private val binding by viewBinding { viewHolder: RecyclerView.ViewHolder ->
        ItemBrandBinding.bind(viewHolder.itemView)
    }


    fun bind(item: BrandData) {
        binding.brandImage.loadImage(item.brand.image.src)
        // Reset on every bind so that a recycled row reports its current item, not one it showed
        // before.
        binding.root.setOnClickListener {
            onClickListener.invoke(item)
        }
    }

}
