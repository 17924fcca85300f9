/*
 * Holds one product review as a mutable record, linked to its product only through the integer
 * productId.
 */
package ru.ixvaza.repo.product.product

data class ProductReview(
    var accomplishments: String,
    var answer: String,
    var comment: String,
    var date: String,
    var dateForMicro: String,
    var id: Int,
    var limitations: String,
    var mark: String,
    var name: String,
    var productId: Int,
    var useful: Int,
    var useless: Int,
    var userEmail: String,
    var userName: String
)
