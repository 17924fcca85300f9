/*
 * Returns a copy of the state with its sheet cleared to null.
 */
package ru.ixvaza.feedback

import b60.FeedbackState

internal fun reduceOpenCamera(state: FeedbackState): FeedbackState = state.copy(sheet = null)
