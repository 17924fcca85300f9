/*
 * Draws the host state's current snackbar and runs its auto-dismiss timer, starting the timer over
 * whenever the shown data changes.
 */
package ru.ixvaza.compose.components.snackbar

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

/**
 * Shows the snackbar that [hostState] currently holds, in the TP style of its kind, and dismisses
 * it when its duration runs out (an indefinite one stays until acted on or dismissed).
 */
@Composable
fun TPSnackbarHost(
    hostState: TPSnackbarHostState,
    modifier: Modifier = Modifier,
    snackbar: @Composable (SnackbarData) -> Unit = snackbarHostLambda,
) {
    val data = hostState.currentSnackbarData
    // Keyed on the data, so replacing it cancels the old timer and the new snackbar gets its own
    // full wait. Short waits 4 s and Long 10 s; Indefinite yields null, so the let is skipped.
    LaunchedEffect(data) {
        if (data != null) {
            when (data.duration) {
                TPSnackbarDuration.Short -> 4_000L
                TPSnackbarDuration.Long -> 10_000L
                TPSnackbarDuration.Indefinite -> null
            }?.let {
                delay(it)
                data.dismiss()
            }
        }
    }
    Box(modifier) {
        if (data != null) snackbar(data)
    }
}
