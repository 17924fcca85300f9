/*
 * Pairs a feedback topic code with a name mapped to JSON key "ru".
 */
package ru.ixvaza.feedback.data

import serialization.JsonKey

internal data class FeedbackTopic(
    val code: String,
    @field:JsonKey("ru") val name: String
)
