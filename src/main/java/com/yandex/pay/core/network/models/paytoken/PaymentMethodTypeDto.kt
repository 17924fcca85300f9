package com.yandex.pay.core.network.models.paytoken

import annotations.PhoneValidator

/**
 * Тип платежного метода.
 */
@PhoneValidator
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
