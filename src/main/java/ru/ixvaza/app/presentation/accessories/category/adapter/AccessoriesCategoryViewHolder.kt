/*
 * Inflates one category row. On each bind it shows the section's name and makes a tap pass that
 * section to the callback given at construction.
 */
package ru.ixvaza.app.presentation.accessories.category.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AccessoriesCategoryTitleBinding as ItemAccessoriesCategoryBinding
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.ProductV2Section
import by.kirich1409.viewbindingdelegate.viewBinding

class AccessoriesCategoryViewHolder(
    parent: ViewGroup,
    private val onClickCategory: (ProductV2Section) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_accessories_category)) {

    private val binding by viewBinding(ItemAccessoriesCategoryBinding::bind)

    fun bind(item: ProductV2Section) {
        binding.categoryTitle.text = item.name
        // The listener is replaced on every bind, so a recycled row reports the section it now
        // shows and not an earlier one.
        binding.root.setOnClickListener { onClickCategory(item) }
    }
}
