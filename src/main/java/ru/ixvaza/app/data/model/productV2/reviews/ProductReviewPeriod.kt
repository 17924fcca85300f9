/*
 * Lists the three time spans that a review's period can take.
 */
package ru.ixvaza.app.data.model.productV2.reviews

enum class ProductReviewPeriod {
    FEW_MONTHS,
    LESS_THAN_MONTH,
    MORE_THAN_YEAR
}
