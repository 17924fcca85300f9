/*
 * Holds one UiState, null by default. transition returns a new holder and leaves this one
 * unchanged.
 */
package ru.ixvaza.compose.components.code

import ru.ixvaza.repo.shared.UiState

/** The result the code indicator shows now (CodeIndicator); a new one replaces it. */
class IndicatorResult<T>(private val state: UiState? = null) {
    fun current(): UiState? = state

    fun transition(next: UiState): IndicatorResult<T> = IndicatorResult(next)
}
