/*
 * Holds only the images, name and price of a product, a subset of ShortProduct's fields.
 */
package ru.ixvaza.app.data.model.main.product

import ru.ixvaza.app.data.model.productV2.ProductV2Name
import ru.ixvaza.app.data.model.productV2.ProductV2Price
import ru.ixvaza.app.data.model.productV2.media.ProductV2Image

data class ShortProductBasicInfo(
    val media: List<ProductV2Image>,
    val name: ProductV2Name,
    val price: ProductV2Price
)
