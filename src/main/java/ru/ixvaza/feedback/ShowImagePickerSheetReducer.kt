/*
 * Returns a copy of the state with the ImagePicker sheet shown.
 */
package ru.ixvaza.feedback

import b60.FeedbackState

internal fun reduceShowImagePickerSheet(state: FeedbackState): FeedbackState {
    return state.copy(sheet = FeedbackState.Sheet.ImagePicker)
}
