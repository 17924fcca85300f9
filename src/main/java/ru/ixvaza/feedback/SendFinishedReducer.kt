/*
 * Returns a copy of the state with the isSending flag set to false.
 */
package ru.ixvaza.feedback

import b60.FeedbackState

internal fun reduceSendFinished(state: FeedbackState): FeedbackState = state.copy(isSending = false)
