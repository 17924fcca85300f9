/*
 * Returns a copy of the state with its sheet set to null.
 */
package ru.ixvaza.feedback

import b60.FeedbackState

internal fun reduceOpenImagePicker(state: FeedbackState): FeedbackState = state.copy(sheet = null)
