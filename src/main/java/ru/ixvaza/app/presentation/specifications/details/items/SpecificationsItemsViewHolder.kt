/*
 * Binds one specification row, with its name in the title view and its value in the value view,
 * and styles it by the kind the adapter passes. Holders are recycled across kinds, so every branch
 * sets both views' layout params and the value colour each time. No style from an earlier bind can
 * remain. The layout params are LinearLayout params, so both views are laid out by weight inside a
 * LinearLayout.
 */
package ru.ixvaza.app.presentation.specifications.details.items

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ProductSpecificationItem
import app.binding.SpecificationRowBinding as ItemSpecificationDetailsBinding

class SpecificationsItemsViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateView(R.layout.item_specification_details)) {

    private val binding by viewBinding(ItemSpecificationDetailsBinding::bind)

    fun bind(
        item: ProductSpecificationItem,
        viewKind: SpecificationsItemsAdapter.SpecificationItemKind
    ) = with(binding) {
        specificationTitle.text = item.name
        specificationValue.text = item.value

        // The when covers every enum constant, so a new kind needs its own branch here.
        when (viewKind) {
            SpecificationsItemsAdapter.SpecificationItemKind.PRODUCT_CARD -> {
                // Weights 172 for the title and 142 for the value give the two views unequal
                // shares of the row. The listing kinds use equal weights of 1 instead.
                specificationTitle.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    172f
                )
                specificationValue.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    142f
                )
                // The value text is white in PRODUCT_CARD and LISTING_HERO, but uses the main
                // colour in LISTING.
                specificationValue.setTextColor(
                    itemView.context.getColor(R.color.white)
                )
            }

            // Equal weights give the title and the value the same share of the row.
            SpecificationsItemsAdapter.SpecificationItemKind.LISTING -> {
                specificationTitle.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                specificationValue.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                specificationValue.setTextColor(
                    itemView.context.getColor(R.color.main)
                )
            }

            // Same layout as LISTING. It differs only in the white value colour.
            SpecificationsItemsAdapter.SpecificationItemKind.LISTING_HERO -> {
                specificationTitle.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                specificationValue.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                specificationValue.setTextColor(
                    itemView.context.getColor(R.color.white)
                )
            }
        }
    }
}
