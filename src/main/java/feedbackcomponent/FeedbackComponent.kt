/*
 * A Builder's build yields the component, whose only member is the view model source.
 */
package feedbackcomponent

import ni.ViewModelSource

/** The binding result screen's component: the source of its view model. */
internal interface FeedbackComponent {
    val viewModelSource: ViewModelSource

    fun interface Builder {
        fun build(): FeedbackComponent
    }
}
