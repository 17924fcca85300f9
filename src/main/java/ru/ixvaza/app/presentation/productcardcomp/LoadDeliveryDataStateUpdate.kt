/*
 * A state reducer that replaces the cart configuration with a delivery configuration built from a
 * location and the product's logistics data.
 */
package ru.ixvaza.app.presentation.productcardcomp

import productcard.CartConfig
import productcard.ProductCardState
import ru.ixvaza.common.model.product.v2.logistics.ProductLogistics
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsAdditional
import ru.ixvaza.storage.data.Location

internal class LoadDeliveryDataStateUpdate(
    private val location: Location,
    private val logistics: ProductLogistics,
    private val additional: ProductLogisticsAdditional
) : suspend ProductCardState.() -> ProductCardState {
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        // Only cartConfig changes. The city comes from the location's name, and both logistics
        // objects are stored as they are.
        return state.copy(
            cartConfig = CartConfig.Delivery(
                cityName = location.name,
                dirDelivery = logistics,
                additional = additional
            )
        )
    }
}
