package com.yandex.pay.core.network.models.paytoken

import androidx.annotation.Keep

/**
 * Тип платежного метода.
 */
@Keep
enum class PaymentMethodTypeDto {
    /**
     * Платежная карта.
     */
    CARD;

    /**
     * Empty companion object lets extension functions be declared on PaymentMethodTypeDto itself.
     */
    companion object
}
