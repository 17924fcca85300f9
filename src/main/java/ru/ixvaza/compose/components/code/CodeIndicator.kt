/*
 * Bridges a CodeIndicatorView into Compose by folding the loading flag and error into a UiState,
 * then pushing that state to the view only when the check below allows it. A push clears
 * indicatorResultHandled, and typing in the view sets it again, so a repeated error is shown once
 * per edit.
 */
package ru.ixvaza.compose.components.code

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.ixvaza.repo.shared.UiState

@Composable
fun CodeIndicator(
    modifier: Modifier,
    codeValue: String,
    isLoading: Boolean,
    error: Throwable?,
    onCodeChanged: (String) -> Unit,
    onCodeCompleted: (String) -> Unit,
    onCodeCleared: () -> Unit,
) {
    var indicatorResultHandled by remember { mutableStateOf(true) }
    var indicatorResult by remember { mutableStateOf(IndicatorResult<Unit>()) }
    // Keyed on isLoading and error, so the state object is rebuilt only when one of them changes;
    // loading takes priority over an error.
    val indicatorUiState = remember(isLoading, error) {
        when {
            isLoading -> UiState.loading<Unit>()
            error != null -> UiState.error<Unit>(error)
            else -> UiState.success(Unit)
        }
    }
    // Whether the new state has to be pushed to the view
    val indicatorUpdate = when {
        indicatorUiState is UiState.Loading -> true
        indicatorResult.current() is UiState.Loading && indicatorUiState is UiState.Error -> true
        indicatorResult.current() is UiState.Success && indicatorUiState is UiState.Error -> true
        // An error that follows another error is pushed only if the user has edited the code since
        // the last push.
        indicatorResultHandled && indicatorUiState is UiState.Error -> true
        else -> false
    }

    if (indicatorUpdate) {
        indicatorResult = indicatorResult.transition(indicatorUiState)
    }

    AndroidView(
        factory = { context ->
            CodeIndicatorView(context).apply {
                showKeyboardAfterLoading = true
                code = codeValue
                this.onCodeChanged = {
                    indicatorResultHandled = true
                    onCodeChanged.invoke(it)
                }
                this.onCodeCompleted = onCodeCompleted
                this.onCodeCleared = onCodeCleared
            }
        },
        modifier = modifier,
        update = { codeIndicator ->
            if (indicatorUpdate) {
                // Cleared here so later recompositions do not show the same error again until
                // onCodeChanged sets it back.
                indicatorResultHandled = false
                codeIndicator.code = codeValue
                codeIndicator.showResult(indicatorUiState)
            }
        }
    )
}
