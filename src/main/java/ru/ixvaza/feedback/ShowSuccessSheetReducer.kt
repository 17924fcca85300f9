/*
 * Returns a copy of the state with the Success sheet shown.
 */
package ru.ixvaza.feedback

import b60.FeedbackState

internal fun reduceShowSuccessSheet(state: FeedbackState): FeedbackState {
    return state.copy(sheet = FeedbackState.Sheet.Success)
}
