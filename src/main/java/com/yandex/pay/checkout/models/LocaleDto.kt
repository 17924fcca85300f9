package com.yandex.pay.checkout.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data transfer object for locale.
 */
@Serializable
internal enum class LocaleDto {
    /** Russian locale */
    @SerialName("ru")
    RU,

    /** English locale */
    @SerialName("en")
    EN;
}
