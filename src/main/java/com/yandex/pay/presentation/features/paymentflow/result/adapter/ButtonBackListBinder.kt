/*
 * Connects the back button's click to the callback carried by the list item that is currently
 * bound.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.View
import databinding.ButtonBackBinding
import model.PaymentResultItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder

/**
 * The binder to process view click
 */
internal class ButtonBackListBinder(private val holder: DelegateViewHolder<*, *>) {

    /**
     * Runs on each bind. Setting the listener again replaces the previous one, so a click always
     * reaches the holder's current item.
     */
    fun bind(payloads: List<Any>) {
        val binding = holder.binding as ButtonBackBinding
        binding.button.setOnClickListener { view ->
            onClick(holder, view)
        }
    }

    private fun onClick(holder: DelegateViewHolder<*, *>, view: View) {
        // The item is read at click time, not at bind time. A holder showing any other item type
        // throws ClassCastException here.
        val item = (holder.item as PaymentResultItem.BackButton)
        item.onClick.invoke()
    }
}
