/*
 * Holds the feedback screen's state: the chosen topic and a LiveData of the send result, which
 * FeedbackFragment observes. Sending goes to ProductFeedbackRepository through launchLoadData, and
 * opening topic selection navigates through FeedbackDestinations with the current topic.
 */
package ru.ixvaza.app.presentation.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import navigation.FeedbackDestinations
import app.core.result.Result2
import ru.ixvaza.app.data.model.feedback.FeedbackSend
import ru.ixvaza.app.data.model.feedback.FeedbackTopics
import ru.ixvaza.app.domain.repository.ProductFeedbackRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class FeedbackViewModel(
    private val destinations: FeedbackDestinations,
    private val feedbackRepository: ProductFeedbackRepository,
) : BaseViewModel() {
    /**
     * Stays null until the fragment stores a topic returned from the selection screen.
     */
    private var selectedTopic: FeedbackTopics? = null
    private val resultLiveData = MutableLiveData<Result2<Boolean>>()
    val result: LiveData<Result2<Boolean>>
        get() = this.resultLiveData

    fun getSelectedTopic(): FeedbackTopics? = this.selectedTopic

    /**
     * The current topic, which may be null, is passed to the destination.
     */
    fun openTopicSelection() = this.navigate(destinations.topicSelection(this.getSelectedTopic()))

    fun setSelectedTopic(topic: FeedbackTopics) {
        this.selectedTopic = topic
    }

    fun sendFeedback(feedback: FeedbackSend) {
        // The repository call's Boolean outcome is published through resultLiveData, and the
        // fragment turns it into a dialog or a snackbar.
        this.resultLiveData.launchLoadData {
            this.feedbackRepository.sendFeedback(feedback)
        }
    }
}
