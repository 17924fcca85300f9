/*
 * Binds one loyalty bonus row, showing the bonus name as the title and its count as the value.
 */
package ru.ixvaza.app.presentation.dashboard.loyalty

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.formatPrice
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.user.UserBonusItem
import app.binding.LoyaltyInfoBinding as ItemLoyaltyOptionBinding
import by.kirich1409.viewbindingdelegate.viewBinding

class LoyaltyOptionsViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_loyalty_option)
) {
    private val binding by viewBinding(ItemLoyaltyOptionBinding::bind)

    fun bind(item: UserBonusItem) {
        with(binding) {
            loyaltyTitle.text = item.name
            // The count is formatted with formatPrice and then placed into the resource template's
            // placeholder, so any symbol around it comes from the string resource, not from this
            // code.
            loyaltyValue.text =
                itemView.resources.getString(
                    R.string.price_rub_symbol_template,
                    item.bonusCount.formatPrice()
                )
        }
    }
}
