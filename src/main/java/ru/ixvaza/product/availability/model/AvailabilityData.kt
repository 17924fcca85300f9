/*
 * Pairs a product's short description with the key to its cached availability.
 */
package ru.ixvaza.product.availability.model

import ru.ixvaza.common.model.product.ShortProduct

data class AvailabilityData (
    val availability: CachedProductAvailability,
    val shortProduct: ShortProduct,
)
