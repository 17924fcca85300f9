/*
 * Joins a product's availability with that product's short summary.
 */
package ru.ixvaza.app.data.model.productV2.availability

import ru.ixvaza.common.model.product.ShortProduct

data class AvailabilityData(
    val availability: ProductAvailability,
    val shortProduct: ShortProduct
)
