package com.yandex.pay.checkout.models

/** The host of the payment server's web checkout. */
internal class Authority(val value: String)
