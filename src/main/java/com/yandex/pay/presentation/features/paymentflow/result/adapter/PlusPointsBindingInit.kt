/*
 * Shows the item's plus points in the row's payment snippet view by giving it a PlusPoints view
 * state on each bind.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import com.yandex.pay.base.presentation.views.payment.PaymentSnippetView
import databinding.PlusPointsBinding
import delegates.DelegateViewHolder
import model.PaymentResultItem

internal object PlusPointsBindingInit {

    fun initBinding(holder: DelegateViewHolder<PaymentResultItem.PlusPoints, PlusPointsBinding>) {
        holder.onBind { bindPlusPoints(holder) }
    }

    private fun bindPlusPoints(holder: DelegateViewHolder<PaymentResultItem.PlusPoints, PlusPointsBinding>) {
        // Only the point count comes from the item; this row always hides the mechanics link.
        holder.binding.root.setState(
            PaymentSnippetView.ViewState.PlusPoints(
                points = holder.item.plusPoints,
                showMechanicsLink = false
            )
        )
    }
}
