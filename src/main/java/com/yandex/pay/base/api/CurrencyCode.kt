/*
 * Currency constants; CartFlowData parcels one by name and restores it with valueOf.
 */
package com.yandex.pay.base.api

enum class CurrencyCode {
    RUB, BYN, USD, EUR, KZT, UAH, AMD, GEL, AZN, KGS, GBP, SEK, PLN, INR, CZK, CAD, BRL, AUD, UZS
}
