/*
 * Returns a copy of the state with isSending set to true.
 */
package ru.ixvaza.feedback

import b60.FeedbackState

internal fun reduceSendStarted(state: FeedbackState): FeedbackState = state.copy(isSending = true)
