package com.yandex.pay.presentation.features.paymentflow.result.adapter

import viewholder.DelegateViewHolder

/**
 * Sets up the cashback view holder
 */
internal object CashbackBinder {

    /**
     * Binding work happens on each onBind, so recycled rows show the current cashback amount.
     */
    fun bind(holder: DelegateViewHolder<*>) {
        holder.onBind(CashbackListBinder(holder)::bindCashback)
    }
}
