/*
 * A RecyclerView holder that inflates item_pay_later and passes one ProductV2CreditProgram into
 * its embedded PayLaterView. bind fills every section and wires three actions: the buy button
 * reports the program, the arrow reports the position and then calls the extra callback, and chip
 * taps report only the position. The expand state is applied separately through updateExpandState.
 */
package ru.ixvaza.app.presentation.productcard.paylater.pager.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PayLaterItemBinding as ItemPayLaterBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as ViewBindingDelegate
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram

class PayLaterViewHolder(
    parent: ViewGroup,
    private val onClickListener: (ProductV2CreditProgram) -> Unit,
    private val onShowClickListener: (Int) -> Unit,
) :
    RecyclerView.ViewHolder(
        parent.inflateView(R.layout.item_pay_later),
    ) {

    /**
     * Binds to itemView the first time the binding is accessed.
     */
    private val binding: ItemPayLaterBinding by ViewBindingDelegate { it: RecyclerView.ViewHolder ->
        ItemPayLaterBinding.bind(it.itemView)
    }

    /**
     * The lambdas capture position when bind runs, so the callbacks report the index from this
     * holder's last bind.
     */
    fun bind(item: ProductV2CreditProgram, position: Int, itemClickListener: () -> Unit) {

        with(binding.payLaterView) {
            setImage(item.imgUrl)
            setPriceValues(item.price, item.duration, item.prepayment, item.monthOverPayment)
            setTitle(item.name)
            setBenefits(item.benefits)
            setTerms(item.terms)
            setRestrictions(item.restrictions)
            setAbout(item.about)
            setType(item.type)

            setButtonClickListener {
                onClickListener(item)
            }
            setArrowClickListener {
                onShowClickListener(position)
                itemClickListener()
            }
            // Unlike the arrow, a chip tap does not call itemClickListener.
            onExpandClickListener = {
                onShowClickListener(position)
            }
        }
    }

    fun updateExpandState(isExpanded: Boolean, animate: Boolean) {
        binding.payLaterView.updateExpandState(isExpanded, animate)
    }
}
