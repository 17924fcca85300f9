/*
 * Registers the card row's bind logic, so the payment card snippet is refreshed each time this
 * holder is bound to a card item.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder

/**
 * Sets up the card view holder
 */
internal object CardBinder {

    fun bind(holder: DelegateViewHolder<*, *>) {
        holder.bind(CardListBinder(holder)::bindCard)
    }
}
