/*
 * Shows every FeedbackTopics value as a selectable list in a bottom sheet and returns the tapped
 * topic to the caller as a fragment result. The list starts with the navigation argument's topic,
 * if one is given, marked as selected. The click handler then moves the mark, publishes the topic
 * under the "request_topic" key and closes the sheet.
 */
package ru.ixvaza.app.presentation.feedback.topic

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.feedback.FeedbackTopicWrapper
import ru.ixvaza.app.data.model.feedback.FeedbackTopics
import app.binding.FeedbackListBinding as FragmentFeedbackTopicBinding
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.feedback.topic.adapter.FeedbackTopicAdapter

class FeedbackTopicFragment : BaseBottomSheetDialogFragment(R.layout.fragment_feedback_topic) {

    private val binding by viewBinding(FragmentFeedbackTopicBinding::bind)

    @Inject
    lateinit var topicAdapter: FeedbackTopicAdapter

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        binding.apply {
            //region topic adapter
            topicAdapter.submitList(buildTopicList())

            // The handler is set before the adapter is attached, so view holders, which capture
            // onClick when they are created, get this handler instead of the empty default.
            topicAdapter.onClick = { topic ->
                topicAdapter.selectTopic(topic)
                sendTopicResult(topic.topic)
                dismiss()
            }
            recyclerViewFeedback.adapter = topicAdapter
            //endregion
        }

    }

    override fun onDismissRequested() {}

    private fun sendTopicResult(topics: FeedbackTopics) {
            // Listeners for "request_topic" read the chosen enum from the "extra_topic" entry of
            // the bundle.
            setFragmentResult(
                "request_topic",
                bundleOf(
                    "extra_topic" to topics
                )
            )
    }

    private fun buildTopicList(): List<FeedbackTopicWrapper> {
        val topicList = FeedbackTopics.values()
            .map { topic ->
                FeedbackTopicWrapper(topic, false)
            }.toList()
        // With no argument every wrapper stays unselected; otherwise only the wrapper whose topic
        // equals the argument is marked.
        if (navArgs.topic != null) {
            topicList.map { topicWrapper ->
                topicWrapper.isSelected = navArgs.topic == topicWrapper.topic
            }
        }
        return topicList
    }

    private val navArgs by navArgs<FeedbackTopicFragmentArgs>()

    companion object
}
