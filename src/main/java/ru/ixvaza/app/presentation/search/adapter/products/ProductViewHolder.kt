/*
 * A search suggestion row for one product. bind fills the title, the image and two price lines
 * from a SearchProduct, and sends a tap on the whole row to the click lambda the adapter passed
 * in.
 */
package ru.ixvaza.app.presentation.search.adapter.products

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.extensions.formatPrice
import app.extensions.highlightText
import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.search.SearchProduct
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.common.model.product.v2.pickDisplayPrice
import ru.ixvaza.common.model.product.v2.pickFallbackPrice
import app.binding.SearchProductItemBinding as ItemSearchProductBinding

class ProductViewHolder(
    parent: ViewGroup,
    private val onClickListener: (SearchProduct) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_search_product)) {

    /**
     * The binding is made lazily from the holder's itemView.
     */
    private val binding by viewBinding { viewHolder: RecyclerView.ViewHolder ->
        ItemSearchProductBinding.bind(viewHolder.itemView)
    }

    /** The product's name with the typed query marked in it, its image and its prices. */
    fun bind(item: SearchProduct) {
        val name = item.product.name.default
        // If the selection is null or blank, the plain name is shown. Otherwise highlightText
        // marks the selection inside the name.
        if (item.selection.isNullOrBlank()) {
            binding.titleText.text = name
        } else {
            binding.titleText.highlightText(name, item.selection)
        }
        // Only the first media item is loaded; an empty media list loads nothing.
        item.product.media.firstOrNull()?.let { binding.productImage.loadImage(it.src) }
        val res = binding.root.resources
        binding.priceText.text = res.getString(R.string.price_rub_symbol_template, item.product.price.pickDisplayPrice().formatPrice())
        // The old-price line shows only when the fallback price is non-zero. Its text is set in
        // both cases.
        binding.oldPriceText.isVisible = item.product.price.pickFallbackPrice() != 0
        binding.oldPriceText.text = res.getString(R.string.price_rub_symbol_template, item.product.price.pickFallbackPrice().formatPrice())
        binding.root.setOnClickListener {
            onClickListener.invoke(item)
        }
    }
}
