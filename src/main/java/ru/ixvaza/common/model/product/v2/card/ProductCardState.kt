/*
 * Enumerates the states a product card can be in, from default through sold out.
 */
package ru.ixvaza.common.model.product.v2.card

enum class ProductCardState {
    DEFAULT,
    NOT_AVAILABLE,
    SUBSCRIBE_ARRIVAL,
    REQUEST_SELL_START,
    SOLD_OUT,
}
