/*
 * Binds a product line. The title gets the item's name, and the amount gets a price formatted in
 * the item's currency and the context's locale. Both views are passed ThemeColors.textPrimary
 * before any text is set.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import androidx.core.widget.TextViewCompat
import databinding.AmountRowBinding
import holder.DelegateViewHolder
import java.util.Currency
import locale.LocaleProvider
import model.PaymentResultItem
import pricing.PriceFormatter
import theme.ThemeColors

internal object ProductAdapterDelegate {

    val bindProductDelegate: DelegateViewHolder<PaymentResultItem.ProductItem, AmountRowBinding>.() -> Unit = {
        bind {
            with(binding) {
                TextViewCompat.p(title, ThemeColors.textPrimary)
                TextViewCompat.p(amount, ThemeColors.textPrimary)

                title.text = item.name
                // Currency.getInstance throws IllegalArgumentException when
                // currencyCode.toString() is not a known ISO 4217 code.
                amount.text = PriceFormatter.format(
                    currency = Currency.getInstance(item.currencyCode.toString()),
                    locale = LocaleProvider.getLocale(context),
                    amount = item.amount,
                )
            }
        }
    }
}
