/*
 * Kinds of shop parking, including a separate UNKNOWN value.
 */
package ru.ixvaza.product.availability.model.shop

/**
 * Shop parking types.
 *
 */
enum class ShopParkingType {
    FREE_PARKING, PAID_PARKING, NO_PARKING, UNKNOWN
}
