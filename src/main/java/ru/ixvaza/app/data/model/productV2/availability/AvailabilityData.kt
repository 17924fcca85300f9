package ru.ixvaza.app.data.model.productV2.availability

import ru.ixvaza.app.data.model.main.product.ShortProduct

/**
 * Pairs a product's availability with its short product data.
 */
data class AvailabilityData(
    val availability: ProductAvailability,
    val shortProduct: ShortProduct
)
