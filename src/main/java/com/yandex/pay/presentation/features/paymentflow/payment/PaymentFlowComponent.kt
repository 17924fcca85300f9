/*
 * Declares the factories the payment flow's screens build their view models from, and lets a
 * fragment reach them through the component locator. The cast in paymentFlow throws
 * ClassCastException when the located holder does not implement this interface, so every fragment
 * using it must sit under the session's provider.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import confirm.Confirm3DSComponent
import mi.ComponentLocator
import pi.ComponentProvider

/** The session component's part that makes the payment flow's view models: its screen, its container, its 3-DS page and its result. */
internal interface PaymentFlowComponent {
    fun paymentViewModelFactory(): ViewModelProvider.Factory
    fun paymentGraphViewModelFactory(): ViewModelProvider.Factory
    fun paymentResultViewModelFactory(): ViewModelProvider.Factory
    fun confirm3DSComponentBuilder(): Confirm3DSComponent.Builder
}

/** The payment flow of the session this screen belongs to. */
internal fun Fragment.paymentFlow(): PaymentFlowComponent =
    ComponentLocator.locate(ComponentProvider::class.java, this).componentHolder as PaymentFlowComponent
