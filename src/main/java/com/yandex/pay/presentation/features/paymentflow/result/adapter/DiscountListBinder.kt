/*
 * Fills an amount row with the discount title and its amount. The amount is formatted as a price
 * in the item's currency and the context locale, then wrapped in the discount string resource.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import androidx.core.widget.TextViewCompat
import strings.CardField
import databinding.AmountRowBinding
import java.util.Currency
import utils.LocaleProvider
import formatters.PriceFormatter
import model.PaymentResultItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder
import res.ThemeColors

/**
 * Binds the discount item to its view
 */
internal class DiscountListBinder(private val holder: DelegateViewHolder<*, *>) {

    fun bindDiscount(payloads: List<Any>) {
        val binding = holder.binding as AmountRowBinding
        TextViewCompat.p(binding.label, ThemeColors.primary)
        TextViewCompat.p(binding.value, ThemeColors.secondary)
        binding.label.text = (holder.item as PaymentResultItem.Discount).title
        // The item's currency code must be a valid ISO 4217 code, or Currency.getInstance throws
        // IllegalArgumentException. Each cast of the item throws if the holder is not bound to a
        // discount.
        binding.value.text = holder.context.getString(
            CardField.discountFormat,
            PriceFormatter.format(
                Currency.getInstance((holder.item as PaymentResultItem.Discount).currencyCode.toString()),
                LocaleProvider.locale(holder.context),
                (holder.item as PaymentResultItem.Discount).amount.toString()
            )
        )
    }
}
