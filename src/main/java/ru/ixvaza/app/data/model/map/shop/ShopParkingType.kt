/*
 * Parking kinds for a shop: free, paid, none, or UNKNOWN.
 */
package ru.ixvaza.app.data.model.map.shop

enum class ShopParkingType {
    FREE_PARKING, PAID_PARKING, NO_PARKING, UNKNOWN
}
