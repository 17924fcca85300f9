/*
 * Pairs a feedback topic with its selection flag for diff comparisons.
 */
package ru.ixvaza.app.data.model.feedback

import app.core.result.DiffCallback

data class FeedbackTopicWrapper(
    val topic: FeedbackTopics,
    var isSelected: Boolean
): DiffCallback<FeedbackTopicWrapper> {

    /**
     * Identity rests on the topic alone; a changed isSelected shows up only in hasSameContents.
     */
    override fun isSameItem(other: FeedbackTopicWrapper): Boolean {
        return this.topic == other.topic
    }

    override fun hasSameContents(other: FeedbackTopicWrapper): Boolean {
        return this == other
    }
}
