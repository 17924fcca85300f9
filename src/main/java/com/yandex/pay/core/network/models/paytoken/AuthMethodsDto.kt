package com.yandex.pay.core.network.models.paytoken

import androidx.annotation.Keep

/**
 * Способы аутентификации.
 */
@Keep
enum class AuthMethodsDto {
    /**
     * Данные карты (PAN - Primary Account Number)
     */
    PAN_ONLY,

    /**
     * Данные платежного токена в облаке (CLOUD_TOKEN)
     */
    CLOUD_TOKEN;

    /**
     * Empty companion object lets extension functions be declared on AuthMethodsDto itself.
     */
    companion object
}
