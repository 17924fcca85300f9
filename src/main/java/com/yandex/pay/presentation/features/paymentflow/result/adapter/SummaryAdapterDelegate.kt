/*
 * Fills a summary row with a single localized sentence. Its only argument is the item's amount,
 * formatted as a price in the item's currency and the context's locale.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import databinding.SummaryRowBinding
import holder.DelegateViewHolder
import java.util.Currency
import locale.LocaleProvider
import model.PaymentResultItem
import pricing.PriceFormatter
import resources.R

internal object SummaryAdapterDelegate {

    val bindSummaryDelegate: DelegateViewHolder<PaymentResultItem.SummaryItem, SummaryRowBinding>.() -> Unit = {
        bind {
            // getString puts the formatted price into the format placeholder of
            // TOTAL_DETAILS_TEXT. The run block only computes that argument, and an unknown
            // currency code throws there.
            binding.text.text = context.getString(
                R.string.TOTAL_DETAILS_TEXT,
                kotlin.run {
                    PriceFormatter.format(
                        currency = Currency.getInstance(item.currencyCode.toString()),
                        locale = LocaleProvider.getLocale(context),
                        amount = item.amount,
                    )
                },
            )
        }
    }
}
