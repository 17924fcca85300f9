/*
 * Fills an amount row with the cashback title, the cashback amount and a cashback icon placed
 * beside the value, with padding between the value and the icon.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import androidx.core.widget.TextViewCompat
import strings.CardField
import databinding.AmountRowBinding
import model.PaymentResultItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder
import utils.ViewUtils
import resources.Drawables
import resources.DimenRes
import res.ThemeColors

/**
 * Binds the cashback item to its view
 */
internal class CashbackListBinder(private val holder: DelegateViewHolder<*, *>) {

    fun bindCashback(payloads: List<Any>) {
        val binding = holder.binding as AmountRowBinding
        TextViewCompat.p(binding.label, ThemeColors.primary)
        TextViewCompat.p(binding.value, ThemeColors.primary)
        binding.label.setText(CardField.cashbackTitle)
        // The amount is shown as its plain string form, with no currency or locale formatting,
        // unlike the discount row.
        binding.value.text = (holder.item as PaymentResultItem.Cashback).amount.toString()
        binding.value.compoundDrawablePadding = ViewUtils.dimenPx(holder.context, DimenRes.iconPadding).toInt()
        // Relative drawables put the icon on the end side, which is the right in left-to-right
        // layouts and the left in right-to-left ones. A zero means no drawable for that side.
        binding.value.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.cashbackIcon, 0)
    }
}
