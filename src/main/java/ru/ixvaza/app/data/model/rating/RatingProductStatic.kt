/*
 * Maps each of five fixed rating steps to its float value, 1 through 5.
 */
package ru.ixvaza.app.data.model.rating

enum class RatingProductStatic(val rate: Float) {
    ONE(1f),
    TWO(2f),
    THREE(3f),
    FOUR(4f),
    FIVE(5f)
}
