/*
 * Turns a payment result card item into the snippet view's card state, made of formatted text, an
 * accessibility description and a bank logo URL built for the device locale.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import com.yandex.pay.base.presentation.views.payment.PaymentSnippetView
import databinding.CardBinding
import utils.ViewUtils
import formatters.CardTextFormatter
import model.PaymentResultItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder
import banklogo.BankLogoMapper

/**
 * Binds the card item to its view
 */
internal class CardListBinder(private val holder: DelegateViewHolder<*, *>) {

    fun bindCard(payloads: List<Any>) {
        val card = holder.item as PaymentResultItem.Card
        val text = CardTextFormatter.text(holder.context, card.card)
        val accessibilityDescription = CardTextFormatter.accessibilityDescription(holder.context, card.card)
        // A card without a bank logo gives a null URL, and in that case the mapper is never
        // called.
        val logoUrl = card.card.bankLogo?.let {
            BankLogoMapper.toUrl(it, ViewUtils.locale(holder.context.resources))
        }
        val viewState = PaymentSnippetView.ViewState.Card(text, logoUrl, false, accessibilityDescription)

        val binding = holder.binding as CardBinding
        // The binding root takes the whole card state at once, so every bind replaces whatever a
        // previously bound card left on the view.
        binding.root.setState(viewState)
    }
}
