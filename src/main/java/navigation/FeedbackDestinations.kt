/*
 * Builds the feedback form's single graph action as an anonymous NavDirections.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.feedback.FeedbackTopics

/** Where the feedback form leads (ru.ixvaza.app.presentation.feedback.FeedbackViewModel): the topic sheet, opened on the topic chosen so far. */
class FeedbackDestinations {
    fun topicSelection(topic: FeedbackTopics?): NavigationCommand = NavigationCommand.NavigateCommand(object : NavDirections {
        override val actionId: Int = R.id.action_feedbackFragment_to_feedbackTopicFragment
        // arguments is a getter, so every read builds a fresh Bundle; a null topic is stored under
        // topic as null.
        override val arguments: Bundle get() = Bundle().apply { putParcelable("topic", topic) }
    })
}
