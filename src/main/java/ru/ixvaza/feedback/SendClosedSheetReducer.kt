/*
 * Returns a copy of the state whose sheet is Sheet.Closed, not null.
 */
package ru.ixvaza.feedback

import b60.FeedbackState

internal fun reduceSendClosedSheet(state: FeedbackState): FeedbackState {
    return state.copy(sheet = FeedbackState.Sheet.Closed)
}
