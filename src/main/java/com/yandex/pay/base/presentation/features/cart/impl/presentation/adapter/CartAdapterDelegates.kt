package com.yandex.pay.base.presentation.features.cart.impl.presentation.adapter

import android.view.LayoutInflater
import cartitems.CartItem
import cartitems.CashBackItem
import cartitems.DividerItem
import cartitems.HeaderItem
import cartitems.ShimmerItem
import cartitems.TotalAmountItem
import cartprices.CartPriceInfo
import databinding.AmountRowBinding
import databinding.CashBackBinding
import databinding.DividerBinding
import databinding.HeaderBinding
import databinding.ShimmerBinding
import databinding.TotalAmountBinding
import formatting.PriceFormatter
import java.util.Currency
import locale.LocaleProvider
import localization.Strings
import tg.c_2
import resources.ColorRes
import ug.b_2

// Inserts [replacement] at [index] unless that character is already there.
private fun String.replaceCharAt(replacement: Char, index: Int): String {
    // Index 0 on an empty string throws, so the formatted amount must be non-empty. For example,
    // "150 ₽" becomes "-150 ₽", while "-150 ₽" is returned unchanged.
    if (get(index) != replacement) {
        return substring(0..<index) + replacement + substring(index..<length)
    }
    return this
}

fun listTotalAmountDelegate(): c_2<List<Any>> {
    return b_2<TotalAmountItem, Any, TotalAmountBinding>(
        { layoutInflater, parent -> TotalAmountBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is TotalAmountItem },
        {
            O {
                P().title.text = T(Strings.total_amount)
                P().amount.text = PriceFormatter.format(
                    currency = Currency.getInstance(S().currencyCode.toString()),
                    locale = LocaleProvider.locale(R()),
                    amount = S().amount.value,
                )
            }
        },
        { parent -> LayoutInflater.from(parent.context) },
    )
}

fun listHeaderDelegate(): c_2<List<Any>> {
    return b_2<HeaderItem, Any, HeaderBinding>(
        { layoutInflater, parent -> HeaderBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is HeaderItem },
        {
            O {
                P().title.text = S().text.value
            }
        },
        { parent -> LayoutInflater.from(parent.context) },
    )
}

fun listShimmerDelegate(): c_2<List<Any>> {
    return b_2<ShimmerItem, Any, ShimmerBinding>(
        { layoutInflater, parent -> ShimmerBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is ShimmerItem },
        { O {} },
        { parent -> LayoutInflater.from(parent.context) },
    )
}

fun listItemDelegate(): c_2<List<Any>> {
    return b_2<CartItem, Any, AmountRowBinding>(
        { layoutInflater, parent -> AmountRowBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is CartItem },
        {
            O {
                val price = S().price
                // The amount is formatted before the price kind is checked, so an invalid currency
                // code throws even for a RegularPrice whose amount is blank.
                val formatAmount = PriceFormatter.format(
                    currency = Currency.getInstance(price.currencyCode.toString()),
                    locale = LocaleProvider.locale(R()),
                    amount = price.amount.value,
                )
                // The when covers every CartPriceInfo case here. A null label can come only from a
                // RegularPrice without a label.
                val label: String? = when (price) {
                    is CartPriceInfo.DiscountedPrice -> {
                        // Discounted and credited prices share the discount colour and always show
                        // a leading minus sign, whatever sign the formatter produced.
                        P().amount.setTextColor(Q(ColorRes.discountText))
                        P().amount.text = formatAmount.replaceCharAt('-', 0)
                        // A label supplied with the price takes precedence over the default
                        // discount string.
                        price.label ?: T(Strings.discount)
                    }

                    is CartPriceInfo.CreditedPrice -> {
                        P().amount.setTextColor(Q(ColorRes.discountText))
                        P().amount.text = formatAmount.replaceCharAt('-', 0)
                        price.label ?: T(Strings.credit)
                    }

                    is CartPriceInfo.RegularPrice -> {
                        P().amount.setTextColor(Q(ColorRes.regularText))
                        // When the amount is blank, this branch leaves the amount text as it was
                        // and sets only the colour and the label.
                        if (price.amount.value.isNotBlank()) {
                            P().amount.text = formatAmount
                        }
                        price.label
                    }
                }
                // Assigned after the when, so every price kind sets the label, including to null.
                P().label.text = label
            }
        },
        { parent -> LayoutInflater.from(parent.context) },
    )
}

fun listCashBackDelegate(): c_2<List<Any>> {
    return b_2<CashBackItem, Any, CashBackBinding>(
        { layoutInflater, parent -> CashBackBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is CashBackItem },
        {
            O {
                P().cashbackAmount.text = S().value.text
                P().cashbackTitle.text = T(Strings.cart_cashback)
            }
        },
        { parent -> LayoutInflater.from(parent.context) },
    )
}

fun listDividerDelegate(): c_2<List<Any>> {
    return b_2<DividerItem, Any, DividerBinding>(
        { layoutInflater, parent -> DividerBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is DividerItem },
        { O {} },
        { parent -> LayoutInflater.from(parent.context) },
    )
}
