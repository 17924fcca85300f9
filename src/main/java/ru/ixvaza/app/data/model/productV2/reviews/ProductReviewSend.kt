/*
 * Bundles an article with review text fields, a recommend flag and a period, with no rating or
 * author field.
 */
package ru.ixvaza.app.data.model.productV2.reviews

data class ProductReviewSend(
    val article: String,
    val advantage: String,
    val defect: String,
    val comment: String,
    val recommend: Boolean,
    val period: ProductReviewPeriod
)
