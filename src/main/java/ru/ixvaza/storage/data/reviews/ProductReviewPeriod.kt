/*
 * Lists three time spans that a review can carry as its period.
 */
package ru.ixvaza.storage.data.reviews

enum class ProductReviewPeriod {
    FEW_MONTHS, LESS_THAN_MONTH, MORE_THAN_YEAR
}
