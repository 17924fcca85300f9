/*
 * Builds the list adapter delegates for a cart screen whose list holds mixed item types. Each
 * delegate claims an item by checking its runtime type, inflates its own view binding and fills
 * the views on each bind. Total and cart rows format their amounts with a currency looked up from
 * the item's code and the locale taken from the view context. Discount and credit rows also get a
 * colour and a leading minus sign. Shimmer and divider rows bind no data.
 */
package com.yandex.pay.base.presentation.features.cart.impl.presentation.adapter

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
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
import formatters.PriceFormatter
import java.util.Currency
import locale.LocaleProvider
import localization.Strings
import resources.ColorRes

// Inserts [replacement] at [index] unless that character is already there.
private fun String.replaceCharAt(replacement: Char, index: Int): String {
    // The string is returned unchanged when the character is already there. Otherwise the
    // replacement is inserted before it, so nothing is overwritten: "250 ₽" with '-' at 0 becomes
    // "-250 ₽", while "-250 ₽" stays as it is. An empty string throws, because get(0) has no
    // character to read.
    if (get(index) != replacement) {
        return substring(0..<index) + replacement + substring(index..<length)
    }
    return this
}

/**
 * Claims TotalAmountItem entries only. Currency.getInstance throws IllegalArgumentException when
 * the item's code string is not a known ISO 4217 code.
 */
fun listTotalAmountDelegate(): AdapterDelegate<List<Any>> {
    return adapterDelegateViewBinding<TotalAmountItem, Any, TotalAmountBinding>(
        viewBinding = { layoutInflater, parent -> TotalAmountBinding.inflate(layoutInflater, parent, false) },
        on = { item, _, _ -> item is TotalAmountItem },
        block = {
            bind {
                binding.title.text = getString(Strings.total_amount)
                binding.amount.text = PriceFormatter.format(
                    currency = Currency.getInstance(item.currencyCode.toString()),
                    locale = LocaleProvider.locale(context),
                    amount = item.amount.value,
                )
            }
        },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) },
    )
}

/**
 * The header text is shown as given, with no formatting or localization.
 */
fun listHeaderDelegate(): AdapterDelegate<List<Any>> {
    return adapterDelegateViewBinding<HeaderItem, Any, HeaderBinding>(
        viewBinding = { layoutInflater, parent -> HeaderBinding.inflate(layoutInflater, parent, false) },
        on = { item, _, _ -> item is HeaderItem },
        block = {
            bind {
                binding.title.text = item.text.value
            }
        },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) },
    )
}

/**
 * Binds nothing, so the row looks the same every time and only its inflated layout shows.
 */
fun listShimmerDelegate(): AdapterDelegate<List<Any>> {
    return adapterDelegateViewBinding<ShimmerItem, Any, ShimmerBinding>(
        viewBinding = { layoutInflater, parent -> ShimmerBinding.inflate(layoutInflater, parent, false) },
        on = { item, _, _ -> item is ShimmerItem },
        block = { bind {} },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) },
    )
}

/**
 * Formats the amount once, and then the price subtype decides the text colour, the sign and the
 * label.
 */
fun listItemDelegate(): AdapterDelegate<List<Any>> {
    return adapterDelegateViewBinding<CartItem, Any, AmountRowBinding>(
        viewBinding = { layoutInflater, parent -> AmountRowBinding.inflate(layoutInflater, parent, false) },
        on = { item, _, _ -> item is CartItem },
        block = {
            bind {
                val price = item.price
                val formatAmount = PriceFormatter.format(
                    currency = Currency.getInstance(price.currencyCode.toString()),
                    locale = LocaleProvider.locale(context),
                    amount = price.amount.value,
                )
                // The label comes from whichever branch matches. It is null only for a regular
                // price that has no label of its own.
                val label: String? = when (price) {
                    is CartPriceInfo.DiscountedPrice -> {
                        // The discounted and credited branches use the same colour and minus
                        // prefix. They differ only in their fallback label string.
                        binding.amount.setTextColor(getColor(ColorRes.discountText))
                        binding.amount.text = formatAmount.replaceCharAt('-', 0)
                        price.label ?: getString(Strings.discount)
                    }

                    is CartPriceInfo.CreditedPrice -> {
                        binding.amount.setTextColor(getColor(ColorRes.discountText))
                        binding.amount.text = formatAmount.replaceCharAt('-', 0)
                        price.label ?: getString(Strings.credit)
                    }

                    is CartPriceInfo.RegularPrice -> {
                        binding.amount.setTextColor(getColor(ColorRes.regularText))
                        // When the amount is blank, the amount text is not assigned and the
                        // formatted string goes unused.
                        if (price.amount.value.isNotBlank()) {
                            binding.amount.text = formatAmount
                        }
                        price.label
                    }
                }
                // The label is set on every bind, even when it is null.
                binding.label.text = label
            }
        },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) },
    )
}

/**
 * The cashback amount is shown as the item already holds it, and the title is a localized string.
 */
fun listCashBackDelegate(): AdapterDelegate<List<Any>> {
    return adapterDelegateViewBinding<CashBackItem, Any, CashBackBinding>(
        viewBinding = { layoutInflater, parent -> CashBackBinding.inflate(layoutInflater, parent, false) },
        on = { item, _, _ -> item is CashBackItem },
        block = {
            bind {
                binding.cashbackAmount.text = item.value.text
                binding.cashbackTitle.text = getString(Strings.cart_cashback)
            }
        },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) },
    )
}

/**
 * Like the shimmer row, the divider row carries no data to bind.
 */
fun listDividerDelegate(): AdapterDelegate<List<Any>> {
    return adapterDelegateViewBinding<DividerItem, Any, DividerBinding>(
        viewBinding = { layoutInflater, parent -> DividerBinding.inflate(layoutInflater, parent, false) },
        on = { item, _, _ -> item is DividerItem },
        block = { bind {} },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) },
    )
}
