package com.yandex.pay

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Result of a Yandex Pay payment.
 */
public sealed interface YPayResult : Parcelable {

    /**
     * Payment succeeded.
     */
    @Parcelize
    public data class Success(
        val orderId: OrderId,
        val metadata: Metadata?,
    ) : YPayResult

    /**
     * Payment was cancelled.
     */
    @Parcelize
    public object Cancelled : YPayResult

    /**
     * Payment failed with an error.
     */
    @Parcelize
    public data class Failure(
        val errorMsg: String,
        val metadata: Metadata?,
    ) : YPayResult
}
