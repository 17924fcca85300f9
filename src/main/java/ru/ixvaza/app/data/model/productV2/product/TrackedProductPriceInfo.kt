/*
 * Holds an article and an integer hash code with a mutable price that starts as null until
 * assigned; since price is a data-class property, setting it changes equality.
 */
package ru.ixvaza.app.data.model.productV2.product

import ru.ixvaza.common.model.product.v2.ProductV2Price

data class TrackedProductPriceInfo(
    val article: String,
    val fragmentHashCode: Int,
    var price: ProductV2Price? = null
)
