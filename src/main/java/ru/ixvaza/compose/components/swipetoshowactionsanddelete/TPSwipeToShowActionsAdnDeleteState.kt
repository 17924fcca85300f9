/*
 * Creates the swipe-and-delete state and keeps it across recreation with rememberSaveable, using
 * the state's saver built from the change callback, so value applies only when nothing was saved.
 */
package ru.ixvaza.compose.components.swipetoshowactionsanddelete

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
public fun rememberTPSwipeToShowActionsAndDeleteState(
    value: TPSwipeToShowActionsStateAndDeleteValue = TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_HIDDEN,
    onStateChange: (TPSwipeToShowActionsStateAndDeleteValue) -> Boolean = { true },
): TPSwipeToShowActionsAndDeleteState {
    return rememberSaveable(saver = TPSwipeToShowActionsAndDeleteState.saver(onStateChange)) {
        TPSwipeToShowActionsAndDeleteState(initialState = value, configStateChange = onStateChange)
    }
}
