/*
 * Pairs a product article string with a price value as immutable data.
 */
package ru.ixvaza.app.data.model.productV2.product

import ru.ixvaza.app.data.model.productV2.ProductV2Price

data class ProductPriceInfo(
    val article: String,
    val price: ProductV2Price
)
