/*
 * Lists card networks; every stringCode is spelled exactly like its constant's name, for example
 * VISA has "VISA".
 */
package com.yandex.pay.base.core.models.cards

enum class CardNetwork(val stringCode: String) {
    AMEX("AMEX"),
    DISCOVER("DISCOVER"),
    HUMOCARD("HUMOCARD"),
    JCB("JCB"),
    MAESTRO("MAESTRO"),
    MASTERCARD("MASTERCARD"),
    MIR("MIR"),
    UNIONPAY("UNIONPAY"),
    UNKNOWN("UNKNOWN"),
    UZCARD("UZCARD"),
    VISA("VISA"),
    VISAELECTRON("VISAELECTRON");
}
