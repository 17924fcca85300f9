/*
 * Pairs a feedback topic with its selection state for a diffed list: the same topic means the same
 * item, and full equality means unchanged content.
 */
package ru.ixvaza.product.feedback.model

import diff.DiffableItem

data class FeedbackTopicWrapper(
    var topic: FeedbackTopics,
    var isSelected: Boolean,
) : DiffableItem<FeedbackTopicWrapper> {

    /**
     * Data-class equality compares both topic and isSelected, so toggling selection counts as a
     * content change.
     */
    override fun areContentsTheSame(other: FeedbackTopicWrapper): Boolean {
        return this == other
    }

    override fun areItemsTheSame(other: FeedbackTopicWrapper): Boolean {
        return topic == other.topic
    }
}
