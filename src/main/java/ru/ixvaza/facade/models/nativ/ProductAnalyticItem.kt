/*
 * Product record shared by the cart, removal and purchase analytics models; price and quantity are
 * whole numbers.
 */
package ru.ixvaza.facade.models.nativ

data class ProductAnalyticItem(
    val article: String,
    val name: String,
    val sectionName: String,
    val brand: String,
    val price: Int,
    val quantity: Int,
    val categories: List<String>
)
