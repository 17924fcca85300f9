/*
 * Holds FAQ content: a title, a description and questions carrying a priority, an answer and an
 * expanded flag that starts collapsed.
 */
package ru.ixvaza.giftcards.model

data class GiftCardsFaq(
    val title: String,
    val description: String,
    val questions: List<Question>,
) {
    data class Question(
        val priority: Int,
        val question: String,
        val answer: String,
        val expanded: Boolean = false,
    )
}
