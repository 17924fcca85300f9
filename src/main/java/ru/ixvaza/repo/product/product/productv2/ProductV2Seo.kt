/*
 * Holds eight mutable strings of page SEO data, including the Open Graph locale, site name and
 * type.
 */
package ru.ixvaza.repo.product.product.productv2

data class ProductV2Seo(
    var description: String,
    var keywords: String,
    var ogLocale: String,
    var ogSiteName: String,
    var ogType: String,
    var text: String,
    var textHidden: String,
    var title: String
)
