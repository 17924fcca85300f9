/*
 * Purchase record with mutable fields that ties an order id to its products and source.
 */
package ru.ixvaza.facade.models.nativ

data class PurchaseAnalyticsItem(
    var orderId: String,
    var items: List<ProductAnalyticItem>,
    var additionalSource: PurchaseAdditionSource,
)
