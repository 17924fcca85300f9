/*
 * Holds a product's article, id, name and slug; only the article is readable outside.
 */
package ru.ixvaza.barcode.model

data class BarcodeProduct(private val article: String,
                          private val id: String,
                          private val name: String,
                          private val slug: String) {

    fun getArticle(): String = article
}
