package ru.ixvaza.app.presentation.productcardcomp.compose

import kotlinx.coroutines.CoroutineScope
import uistate.ValueState

// Passes the current value of the state to the callback.
internal class BodyStateNotifier(
    private val onChange: (Boolean) -> Unit,
    private val state: ValueState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reads the value once per invocation, so the callback sees the state as it is when the effect
     * runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        onChange(BodyStates.currentValue(state))
    }
}
