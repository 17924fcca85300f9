/*
 * Bundles the contact details, order, message text and topic of one feedback message; every field
 * is private.
 */
package ru.ixvaza.product.feedback.model

data class FeedbackSend(
    private val email: String,
    private val message: String,
    private val name: String,
    private val order: String,
    private val phone: String,
    private val subject: FeedbackTopics,
)
