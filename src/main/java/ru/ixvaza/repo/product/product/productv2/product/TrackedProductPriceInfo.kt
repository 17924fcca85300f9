/*
 * Pairs a fixed article and integer fragmentHashCode with a price that is null until set; setting
 * it changes equals and hashCode.
 */
package ru.ixvaza.repo.product.product.productv2.product

import ru.ixvaza.common.model.product.v2.ProductV2Price

data class TrackedProductPriceInfo(
    val article: String,
    val fragmentHashCode: Int,
    var price: ProductV2Price? = null
)
