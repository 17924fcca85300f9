/*
 * Keeps a selected flag in Compose state and pushes each toggle into a transition state that
 * animations can follow.
 */
package ru.ixvaza.cart.compose.total

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.animation.core.MutableTransitionState

class CartTotalState(initial: Boolean) {

    private var selected by mutableStateOf(initial)

    val toggleState = MutableTransitionState(initial)

    fun isSelected(): Boolean = selected

    fun toggle() {
        selected = !selected
        // Retargets the transition toward the new value.
        toggleState.targetState = selected
    }

    companion object {

        /**
         * Only the flag is saved; restore rebuilds both states from it.
         */
        val Saver: Saver<CartTotalState, Boolean> = Saver(
            save = { it.isSelected() },
            restore = { CartTotalState(it) }
        )
    }
}
