package ru.ixvaza.app.data.model.productV2.availability

/**
 * Availability codes for a status, parcelled by constant name, so renaming a constant breaks
 * restoring older parcels.
 */
enum class ProductAvailabilityStatusCode {
    OUT_OF_STOCK,
    SHOP_FRONT,
    SHOP_STORE,
    TRANSFER_FROM_STORE,
    UNKNOWN
}
