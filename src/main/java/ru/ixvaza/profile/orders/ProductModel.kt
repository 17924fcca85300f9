/*
 * Holds the fields a sold product's card shows, with the name wrapped in its own type.
 */
package ru.ixvaza.profile.orders

import ru.ixvaza.common.model.product.v2.ProductV2Price

/** A sold product as its card shows it (SoldProductRepository.getProductByArticle, mappers.SoldProductMapper). */
data class ProductModel(
    val id: String,
    val article: String,
    val name: Name,
    val price: ProductV2Price,
    val imageUrl: String,
    val urlPath: String,
) {
    /**
     * The wrapper stops a name being passed where another String field, such as article, is
     * expected.
     */
    data class Name(val value: String)
}
