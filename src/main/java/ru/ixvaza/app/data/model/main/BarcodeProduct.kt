/*
 * Plain immutable record of a product's article, id, name and slug.
 */
package ru.ixvaza.app.data.model.main

data class BarcodeProduct(
    val article: String,
    val id: String,
    val name: String,
    val slug: String
)
