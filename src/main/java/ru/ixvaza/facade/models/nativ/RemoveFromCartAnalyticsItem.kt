/*
 * Pairs a removed product with the way it was removed from the cart.
 */
package ru.ixvaza.facade.models.nativ

data class RemoveFromCartAnalyticsItem(
    val product: ProductAnalyticItem,
    val type: RemoveFromCartType
)
