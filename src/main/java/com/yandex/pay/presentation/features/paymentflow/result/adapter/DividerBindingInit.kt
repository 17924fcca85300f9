/*
 * Applies a divider item's optional top and bottom margins, given in dp, to its row's layout
 * params whenever the row is bound.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import androidx.recyclerview.widget.RecyclerView
import databinding.DividerBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder
import model.PaymentResultItem
import utils.dpToPx

internal object DividerBindingInit {

    fun initBinding(holder: DelegateViewHolder<PaymentResultItem.Divider, DividerBinding>) {
        holder.bind { applyMargins(holder) }
    }

    private fun applyMargins(holder: DelegateViewHolder<PaymentResultItem.Divider, DividerBinding>) {
        val root = holder.binding.root
        // The cast assumes the row is a RecyclerView child; other params types throw here.
        val params = (root.layoutParams as RecyclerView.LayoutParams)

        val topMargin = holder.item.topMargin
        // A null margin keeps whatever the params already hold, which on a recycled view may be a
        // margin set for an earlier item.
        if (topMargin != null) {
            params.topMargin = dpToPx(holder.context, value = topMargin).toInt()
        }

        val bottomMargin = holder.item.bottomMargin
        if (bottomMargin != null) {
            params.bottomMargin = dpToPx(holder.context, value = bottomMargin).toInt()
        }

        // Reassigning the params makes the view lay out again with the new margins.
        root.layoutParams = params
    }
}
