/*
 * Codes a ShopOption can carry: four named codes plus an UNKNOWN constant.
 */
package ru.ixvaza.app.data.model.map.shop

enum class ShopOptionCode {
    BUY_IN_SHOP,
    DELIVERY_FROM_SHOP,
    ONLY_ONLINE_PAYMENT,
    PICKUP,
    UNKNOWN
}
