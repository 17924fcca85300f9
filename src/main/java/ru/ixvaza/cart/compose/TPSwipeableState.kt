/*
 * Builds the swipe-to-show-actions state for one cart row identified by cartId and links it to a
 * shared swiped id. Opening the row's actions writes cartId to swipedCartItemId. Whenever the id
 * from LocalCurrentSwipedCartItemId changes, the row animates open if swipedCartItemId equals its
 * cartId, and closed otherwise.
 */
package ru.ixvaza.cart.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsState
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsStateValue
import ru.ixvaza.compose.components.swipetoshowactions.rememberTPSwipeToShowActionsState

@Composable
fun createSwipeableState(
    cartId: String
): TPSwipeToShowActionsState {
    val currentSwipedId = LocalCurrentSwipedCartItemId.current

    // The starting value matches whether this row is the current swiped one, so the row is created
    // already open or closed instead of animating there.
    val initialState = if (currentSwipedId == cartId) {
        TPSwipeToShowActionsStateValue.ACTIONS_VISIBLE
    } else {
        TPSwipeToShowActionsStateValue.ACTIONS_HIDDEN
    }

    // The callback is remembered per cartId and always returns true, so every change is accepted.
    // Only opening records the id, and closing leaves swipedCartItemId as it was.
    val onStateChange: (TPSwipeToShowActionsStateValue) -> Boolean = remember(cartId) {
        { newState ->
            if (newState == TPSwipeToShowActionsStateValue.ACTIONS_VISIBLE) {
                swipedCartItemId = cartId
            }
            true
        }
    }

    val swipeableState = rememberTPSwipeToShowActionsState(
        value = initialState,
        configStateChange = onStateChange
    )

    // This effect restarts on each change of currentSwipedId, and each restart cancels an
    // animation that is still running.
    LaunchedEffect(currentSwipedId) {
        val targetState = if (swipedCartItemId == cartId) {
            TPSwipeToShowActionsStateValue.ACTIONS_VISIBLE
        } else {
            TPSwipeToShowActionsStateValue.ACTIONS_HIDDEN
        }

        swipeableState.animateTo(targetState)
    }

    return swipeableState
}
