package com.yandex.pay.core.network.models.paytoken

import androidx.annotation.Keep

/**
 * Платежная сеть.
 */
@Keep
enum class CardNetworkDto {
    /**
     * American Express.
     */
    AMEX,

    /**
     * Discover.
     */
    DISCOVER,

    /**
     * Japan Credit Bureau.
     */
    JCB,

    /**
     * MasterCard.
     */
    MASTERCARD,

    /**
     * VISA.
     */
    VISA,

    /**
     * Мир (Россия).
     */
    MIR,

    /**
     * UnionPay (Китай).
     */
    UNIONPAY,

    /**
     * Uzcard (Узбекистан).
     */
    UZCARD,

    /**
     * Maestro.
     */
    MAESTRO,

    /**
     * Visa Electron.
     */
    VISAELECTRON,

    /**
     * Humo (Узбекистан).
     */
    HUMOCARD,

    /**
     * Неопределенное значение.
     */
    UNKNOWN;

    /**
     * Empty companion object lets extension functions be declared on CardNetworkDto itself.
     */
    companion object
}
