/*
 * Forwards each SbpEffect from the view model's effect flow to the host, turning Close into a call
 * to viewUpdate.
 */
package ru.ixvaza.sbp

import kotlinx.coroutines.flow.FlowCollector
import ru.ixvaza.sbp.mvi.SbpEffect

internal class ActionCollector(
    private val viewUpdate: () -> Unit,
) : FlowCollector<SbpEffect> {
    override suspend fun emit(value: SbpEffect) = onAction(
        action = value
    )

    private fun onAction(action: SbpEffect) {
        when (action) {
            SbpEffect.Close -> viewUpdate()
        }
    }
}
