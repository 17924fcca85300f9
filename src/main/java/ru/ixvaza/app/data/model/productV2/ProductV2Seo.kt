/*
 * Holds the SEO text and Open Graph fields of a product as plain strings.
 */
package ru.ixvaza.app.data.model.productV2

data class ProductV2Seo(
    val description: String,
    val keywords: String,
    val ogLocale: String,
    val ogSiteName: String,
    val ogType: String,
    val text: String,
    val textHidden: String,
    val title: String
)
