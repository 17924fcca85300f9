package ru.ixvaza.app.data.model.productV2.availability

/**
 * Tone of an availability status, parcelled by constant name, the same way as the status code.
 */
enum class ProductAvailabilityStatusType {
    NEGATIVE,
    NEUTRAL,
    POSITIVE,
    UNKNOWN
}
