/*
 * Remembers a swipe state across recomposition and saved-state restoration. By default it starts
 * hidden and accepts every change.
 */
@file:JvmName("TPSwipeToShowActionsStateKt")

package ru.ixvaza.compose.components.swipetoshowactions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsStateValue.ACTIONS_HIDDEN

/**
 * value is read only when no saved state exists, and later changes to it are ignored.
 */
@Composable
public fun rememberTPSwipeToShowActionsState(
    value: TPSwipeToShowActionsStateValue = ACTIONS_HIDDEN,
    configStateChange: (TPSwipeToShowActionsStateValue) -> Boolean = { true },
): TPSwipeToShowActionsState = rememberSaveable(saver = TPSwipeToShowActionsState.Saver(configStateChange)) {
    TPSwipeToShowActionsState(value, configStateChange)
}
