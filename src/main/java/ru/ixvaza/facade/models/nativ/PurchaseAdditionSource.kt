/*
 * Sources a purchase can come from, each mapped to a fixed type string.
 */
package ru.ixvaza.facade.models.nativ

enum class PurchaseAdditionSource(val type: String) {
    NORMAL("long-cart"),
    YANDEX("yandex-pay-checkout-one-click")
}
