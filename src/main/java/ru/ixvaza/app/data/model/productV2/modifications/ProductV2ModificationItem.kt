/*
 * Holds one modification option: its name and the product article it refers to.
 */
package ru.ixvaza.app.data.model.productV2.modifications

data class ProductV2ModificationItem(
    val name: String,
    val productArticle: String
)
