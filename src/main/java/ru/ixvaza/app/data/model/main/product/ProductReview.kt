/*
 * Holds one review of a product, linked by productId, with its text sections, author details, date
 * strings and useful and useless counts.
 */
package ru.ixvaza.app.data.model.main.product

data class ProductReview(
    val accomplishments: String,
    val answer: String,
    val comment: String,
    val date: String,
    val dateForMicro: String,
    val id: Int,
    val limitations: String,
    val mark: String,
    val name: String,
    val productId: Int,
    val useful: Int,
    val useless: Int,
    val userEmail: String,
    val userName: String
)
