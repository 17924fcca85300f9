/*
 * Picks how a session pays from the kind of its payment data; the when has no else, so every new
 * kind of PaymentData must be mapped here.
 */
package com.yandex.pay.presentation.main

import com.yandex.pay.PaymentData

/** How a session pays: the native sheet for a cart, the web checkout for a payment url. */
internal enum class PayFlow {
    WEB,
    NATIVE;

    companion object {
        fun of(data: PaymentData): PayFlow = when (data) {
            is PaymentData.CartFlowData -> NATIVE
            is PaymentData.PaymentUrlFlowData -> WEB
        }
    }
}
