/*
 * Binds the total line into the same amount row that products use. It shows the fixed TOTAL string
 * instead of an item name, and it passes ThemeColors.textSecondary where products pass
 * textPrimary.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import androidx.core.widget.TextViewCompat
import databinding.AmountRowBinding
import holder.DelegateViewHolder
import java.util.Currency
import locale.LocaleProvider
import model.PaymentResultItem
import pricing.PriceFormatter
import resources.R
import theme.ThemeColors

internal object TotalAdapterDelegate {

    val bindTotalDelegate: DelegateViewHolder<PaymentResultItem.TotalItem, AmountRowBinding>.() -> Unit = {
        bind {
            with(binding) {
                TextViewCompat.p(title, ThemeColors.textSecondary)
                TextViewCompat.p(amount, ThemeColors.textSecondary)

                title.setText(R.string.TOTAL)
                // As for products, an unknown currency code makes Currency.getInstance throw. The
                // locale is read from the holder's context on each bind.
                amount.text = PriceFormatter.format(
                    currency = Currency.getInstance(item.currencyCode.toString()),
                    locale = LocaleProvider.getLocale(context),
                    amount = item.amount,
                )
            }
        }
    }
}
