/*
 * Lists the four kinds of order item: pickup, shipping, discount and promocode.
 */
package com.yandex.pay.base.api.token

enum class OrderItemType {
    Pickup,
    Shipping,
    Discount,
    Promocode
}
