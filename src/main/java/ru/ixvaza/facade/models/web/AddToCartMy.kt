/*
 * Wraps the ProductMy list that Ecommerce carries as its add field.
 */
package ru.ixvaza.facade.models.web

data class AddToCartMy(
    val products: List<ProductMy>
)
