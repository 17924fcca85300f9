/*
 * Prepares the back button row of the payment result list: when the holder is set up, the button
 * is set to enabled once, and a click handler is then attached on every bind through the list
 * binder.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import com.yandex.pay.base.presentation.views.buttons.MainButton
import databinding.ButtonBackBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder

/**
 * Sets up the back button view holder
 */
internal object ButtonBackBinder {

    fun bind(holder: DelegateViewHolder<*, *>) {
        val binding = holder.binding as ButtonBackBinding

        binding.button.setState(MainButton.State.ENABLED)

        holder.bind(ButtonBackListBinder(holder)::bind)
    }
}
