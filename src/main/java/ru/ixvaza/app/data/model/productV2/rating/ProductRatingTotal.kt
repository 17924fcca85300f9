/*
 * Holds an overall count and five separate per-value integer counts.
 */
package ru.ixvaza.app.data.model.productV2.rating

data class ProductRatingTotal(
    val all: Int,
    val value1: Int,
    val value2: Int,
    val value3: Int,
    val value4: Int,
    val value5: Int
)
