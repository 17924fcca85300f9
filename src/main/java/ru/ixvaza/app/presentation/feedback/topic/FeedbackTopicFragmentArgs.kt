/*
 * Rebuilds the topic sheet's argument from its navigation bundle, giving null when the bundle has
 * no topic.
 */
package ru.ixvaza.app.presentation.feedback.topic

import android.os.Bundle
import androidx.navigation.NavArgs
import ru.ixvaza.app.data.model.feedback.FeedbackTopics

/** The topic sheet's argument: the topic chosen so far, or null (navigation.FeedbackDestinations.topicSelection). */
data class FeedbackTopicFragmentArgs(val topic: FeedbackTopics?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeedbackTopicFragmentArgs {
            // The bundle's class loader is set first, so unparcelling the topic can find the
            // FeedbackTopics class.
            bundle.classLoader = FeedbackTopicFragmentArgs::class.java.classLoader
            // The untyped getParcelable is deprecated from API 33 in favour of the overload that
            // takes a class.
            @Suppress("DEPRECATION")
            return FeedbackTopicFragmentArgs(bundle.getParcelable("topic"))
        }
    }
}
