/*
 * Returns a copy of the state with its error cleared to null.
 */
package ru.ixvaza.feedback

import b60.FeedbackState

internal fun reduceRetry(state: FeedbackState): FeedbackState = state.copy(error = null)
