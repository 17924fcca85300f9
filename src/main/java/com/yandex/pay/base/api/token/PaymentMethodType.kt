/*
 * Enumerates payment method kinds; Card is the only constant declared.
 */
package com.yandex.pay.base.api.token

enum class PaymentMethodType {
    Card
}
