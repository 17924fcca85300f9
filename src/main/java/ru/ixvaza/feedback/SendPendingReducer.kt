/*
 * Sets isSending to false, the same as reduceSendFinished; reportSendFailure applies it.
 */
package ru.ixvaza.feedback

import b60.FeedbackState

internal fun reduceSendPending(state: FeedbackState): FeedbackState = state.copy(isSending = false)
