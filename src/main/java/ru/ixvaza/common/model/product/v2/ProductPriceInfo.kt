/*
 * Pairs an article identifier with its ProductV2Price, holding no logic of its own.
 */
package ru.ixvaza.common.model.product.v2

data class ProductPriceInfo constructor(
        val article: String,
        val price: ProductV2Price
)
