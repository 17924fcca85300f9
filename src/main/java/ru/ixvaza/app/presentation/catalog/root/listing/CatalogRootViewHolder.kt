/*
 * Inflates one category row and fills it with an element's title and preview image, reporting taps
 * on the card through the callback given at construction.
 */
package ru.ixvaza.app.presentation.catalog.root.listing

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty as BindingProperty
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.CatalogMenuElement
import app.binding.ItemCategoryBinding
import ru.ixvaza.app.extensions.loadImage
import app.extensions.inflateView

class CatalogRootViewHolder(
    parent: ViewGroup,
    private val onClickListener: (CatalogMenuElement) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_category)
) {

    /**
     * Built from itemView on first access, which the superclass constructor has already inflated,
     * so binding is ready whenever bind runs.
     */
    private val bindingDelegate: BindingProperty<RecyclerView.ViewHolder, ItemCategoryBinding> =
        LazyBindingProperty { viewHolder: RecyclerView.ViewHolder ->
            ItemCategoryBinding.bind(viewHolder.itemView)
        }

    private val binding by bindingDelegate

    fun bind(item: CatalogMenuElement) {
        with(binding) {
            tvTitle.setText(item.name)
            imageViewPreview.loadImage(item.image.src, null)

            // The click listener is set again on every bind so that a recycled holder reports the
            // element it now shows, not the one it showed before.
            cdItemCategory.setOnClickListener {
                onClickListener.invoke(item)
            }
        }
    }
}
