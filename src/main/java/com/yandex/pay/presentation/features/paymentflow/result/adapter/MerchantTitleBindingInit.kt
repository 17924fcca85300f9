/*
 * Shows the item's merchant title as the row's text, setting it again each time the row is bound.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import databinding.MerchantTitleBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder
import model.PaymentResultItem

internal object MerchantTitleBindingInit {

    fun initBinding(holder: DelegateViewHolder<PaymentResultItem.MerchantTitle, MerchantTitleBinding>) {
        holder.bind { bindTitle(holder) }
    }

    private fun bindTitle(holder: DelegateViewHolder<PaymentResultItem.MerchantTitle, MerchantTitleBinding>) {
        // The binding's root view takes the text itself, so the layout's root must be a view that
        // accepts setText.
        holder.binding.root.setText(holder.item.title)
    }
}
