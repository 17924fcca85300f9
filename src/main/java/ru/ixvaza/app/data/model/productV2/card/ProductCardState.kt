/*
 * A fixed set of four states a product card can take.
 */
package ru.ixvaza.app.data.model.productV2.card

enum class ProductCardState {
    DEFAULT,

    NOT_AVAILABLE,

    SUBSCRIBE_ARRIVAL,

    REQUEST_SELL_START
}
