/*
 * Opens the Topics sheet, built from the state's current topics and selected topic.
 */
package ru.ixvaza.feedback

import b60.FeedbackState

internal fun reduceShowTopicsSheet(state: FeedbackState): FeedbackState {
    return state.copy(sheet = FeedbackState.Sheet.Topics(state.topics, state.selectedTopic))
}
