/*
 * Shows one credit benefit as a list row: an icon chosen by the benefit's type and a title turned
 * into display text. The holder inflates its own row layout and reaches the views through a lazy
 * view-binding delegate, so bind can run again each time RecyclerView reuses the row.
 */
package ru.ixvaza.app.presentation.productcard.paylater.pager.adapter.benefits

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.inflateView
import extensions.toDisplayText
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditBenefit
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditBenefitType
import app.binding.BenefitItemBinding as ItemPayLaterBenefitBinding

class PayLaterBenefitViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateView(R.layout.item_pay_later_benefit)) {

    private val binding by viewBinding(ItemPayLaterBenefitBinding::bind)

    fun bind(item: ProductV2CreditBenefit) = with(binding) {
        imageViewBenefit.setImageResource(
            when (item.type) {
                // UNKNOWN shares the percent icon, so a benefit of unrecognised type still gets an
                // image. The when has no else branch, so any new benefit type must get its own
                // branch here before the code compiles.
                ProductV2CreditBenefitType.PERCENT, ProductV2CreditBenefitType.UNKNOWN -> {
                    R.drawable.ic_benefit_percent
                }
                ProductV2CreditBenefitType.WALLET -> {
                    R.drawable.ic_benefit_coin
                }
                ProductV2CreditBenefitType.TIME -> {
                    R.drawable.ic_benefit_monitor
                }
                ProductV2CreditBenefitType.CASH_TRANSFER -> {
                    R.drawable.ic_benefit_calendar
                }
                ProductV2CreditBenefitType.CONTRACT -> {
                    R.drawable.ic_benefit_passport
                }
            }
        )
        textViewBenefitTitle.text = toDisplayText(item.title)
    }
}
