/*
 * Bundles the contact fields, order, message and chosen topic of feedback.
 */
package ru.ixvaza.app.data.model.feedback

data class FeedbackSend (
    val email: String,
    val message: String,
    val name: String,
    val order: String,
    val phone: String,
    val subject: FeedbackTopics
)
