/*
 * Has the same shape as AddToCartMy and is carried as Ecommerce.remove.
 */
package ru.ixvaza.facade.models.web

data class RemoveFromCartMy(
    val products: List<ProductMy>
)
