/*
 * Registers the discount row's bind logic, which fills the shared amount row layout each time the
 * holder is bound.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder

/**
 * Sets up the discount view holder
 */
internal object DiscountBinder {

    fun bind(holder: DelegateViewHolder<*, *>) {
        holder.bind(DiscountListBinder(holder)::bindDiscount)
    }
}
