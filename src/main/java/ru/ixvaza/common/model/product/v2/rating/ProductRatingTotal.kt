/*
 * Mark counts for a rating; ProductRating treats all below 1 as no marks.
 */
package ru.ixvaza.common.model.product.v2.rating

data class ProductRatingTotal(
    val all: Int,
    val value1: Int,
    val value2: Int,
    val value3: Int,
    val value4: Int,
    val value5: Int
)
