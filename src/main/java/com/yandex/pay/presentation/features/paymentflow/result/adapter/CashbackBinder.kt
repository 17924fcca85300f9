/*
 * Registers the cashback row's bind logic, which fills the shared amount row layout each time the
 * holder is bound.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder

/**
 * Sets up the cashback view holder
 */
internal object CashbackBinder {

    fun bind(holder: DelegateViewHolder<*, *>) {
        holder.bind(CashbackListBinder(holder)::bindCashback)
    }
}
