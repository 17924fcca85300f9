/*
 * Keeps delivery options apart from pickup options, each as a list of logistics items.
 */
package ru.ixvaza.common.model.product.v2.logistics

data class ProductLogistics(
    val delivery: List<ProductLogisticsItem>,
    val pickup: List<ProductLogisticsItem>
)
