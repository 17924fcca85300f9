/*
 * One modification entry: its display name, product article and medium image value.
 */
package ru.ixvaza.common.model.product.v2.modifications

data class ProductV2ModificationItem(
    val name: String,
    val productArticle: String,
    val mediumImage: String,
)
