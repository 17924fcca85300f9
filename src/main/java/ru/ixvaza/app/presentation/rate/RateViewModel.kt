/*
 * Holds the one-shot signals the rate dialog observes, one for dismiss requests and one for
 * feedback send results. sendFeedback passes the repository call to launchLoadData on the feedback
 * signal, and the fragment receives each result through feedbackResults.
 */
package ru.ixvaza.app.presentation.rate

import androidx.lifecycle.LiveData
import navigation.SignalLiveData
import app.core.result.Result2 as LoadResult
import ru.ixvaza.app.domain.repository.FeedbackRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class RateViewModel(
    private val feedbackRepository: FeedbackRepository
) : BaseViewModel() {

    private val feedbackSignal = SignalLiveData<LoadResult<String?>>()

    private val dismissSignal = SignalLiveData<Unit>()
    /**
     * The signals are exposed only as LiveData, so views can observe them but only this class sets
     * values.
     */
    val dismissEvents: LiveData<Unit> = dismissSignal
    val feedbackResults: LiveData<LoadResult<String?>> = feedbackSignal

    fun clearDraft() {
        feedbackRepository.shownRateTimeStamps()
    }

    fun requestDismiss() {
        dismissSignal.value = Unit
    }

    /**
     * The caller gives feedback first, and the repository takes the rating first.
     */
    fun sendFeedback(feedback: String, rating: Int) {
        feedbackSignal.launchLoadData {
            feedbackRepository.sendFeedback(
                rating,
                feedback
            )
        }
    }
}
