/*
 * Row holder for one personal discount: it shows the discount's name and its amount, formatted as
 * a price inside a ruble template.
 */
package ru.ixvaza.app.presentation.productcard.price.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.formatPrice
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.offer.ProductPersonalOfferDiscount
import app.binding.PersonalDiscountBinding as ItemPersonalPriceDiscountBinding

class PersonalPriceViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateView(R.layout.item_personal_price_discount)) {
    private val binding by viewBinding(ItemPersonalPriceDiscountBinding::bind)

    fun bind(item: ProductPersonalOfferDiscount) {
        with(binding) {
            discountDescription.setText(item.name)
            // The template is read through the root view's resources, since a view holder has no
            // fragment or context of its own.
            discountValue.setText(root.resources.getString(R.string.discount_rub_symbol_template, item.amount.formatPrice()))
        }
    }

}
