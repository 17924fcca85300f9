/*
 * Holds cart products for analytics together with a total that only this class can read.
 */
package ru.ixvaza.facade.models.nativ

data class AnalyticsCartModel(
    val products: List<ProductAnalyticItem>,
    private val total: Int
)
