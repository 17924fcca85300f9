/*
 * Holds the topic wrappers for the list, creates holders wired to the current onClick and moves
 * the selection mark by mutating wrappers in place.
 */
package ru.ixvaza.app.presentation.feedback.topic.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.feedback.FeedbackTopicWrapper

class FeedbackTopicAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<FeedbackTopicWrapper, FeedbackTopicViewHolder>(diffUtilItemCallbackFactory.itemCallback()) {

    var onClick: (FeedbackTopicWrapper) -> Unit = {  }
    override fun onBindViewHolder(holder: FeedbackTopicViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackTopicViewHolder =
        FeedbackTopicViewHolder(parent, onClick)

    /**
     * The wrappers are changed in place and no new list is submitted, so each change is announced
     * with notifyItemChanged to make the row rebind. Tapping the topic that is already selected
     * only re-notifies that row.
     */
    fun selectTopic(topicSelected: FeedbackTopicWrapper) {
        currentList.forEachIndexed { index, topic ->
            if (topic.isSelected && topic != topicSelected) {
                topic.isSelected = false
                notifyItemChanged(index, topic)
            }
            if (topic == topicSelected) {
                topic.isSelected = true
                notifyItemChanged(index, topic)
            }
        }
    }
}
