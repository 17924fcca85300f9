/*
 * Holds the snackbar that is on screen as Compose state and turns each show call into a suspended
 * wait for the user's result. The three show methods wrap their arguments in a SnackbarData kind
 * built around a cancellable continuation, then hand it to a strategy fixed by onOverflow. Each
 * strategy lets one display run at a time through its own mutex, publishes the data while
 * suspended, clears it in finally, and then calls onDismiss or onAction according to the result it
 * is resumed with. SUSPEND makes the caller wait its turn and the result, while DROP_PREVIOUS
 * dismisses the visible snackbar and returns without waiting.
 */
package ru.ixvaza.compose.components.snackbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * State of the snackbar
 *
 * @param onOverflow Behavior when new snackbar is requested to be shown while another one is displayed
 */
class TPSnackbarHostState(onOverflow: OnOverflow = OnOverflow.DROP_PREVIOUS) {
    /**
     * Chosen once at construction, so every later show call on this state follows the same
     * overflow rule.
     */
    private val showStrategy: SnackbarShowStrategy = when (onOverflow) {
        OnOverflow.SUSPEND -> SuspendShowSnackbar()
        OnOverflow.DROP_PREVIOUS -> DropPreviousShowSnackbar()
    }

    /**
     * Backing Compose state, so composables reading currentSnackbarData recompose whenever a
     * strategy sets or clears it.
     */
    private val snackbarDataState: MutableState<SnackbarData?> = mutableStateOf(null)

    /**
     * The current snackbar that is visible or due to be shown
     */
    var currentSnackbarData: SnackbarData? by snackbarDataState
        private set

    suspend fun showAlertSnackbar(
        message: String,
        actionLabel: String? = null,
        duration: TPSnackbarDuration = TPSnackbarDuration.Short,
        onAction: () -> Unit = {},
        onDismiss: () -> Unit = {},
    ) {
        showStrategy.showSnackbar(
            block = { c ->
                SnackbarData.AlertSnackbarData(
                    message = message,
                    actionLabel = actionLabel,
                    duration = duration,
                    continuation = c,
                )
            },
            onDismiss = onDismiss,
            onAction = onAction,
        )
    }

    suspend fun showErrorSnackbar(
        message: String,
        actionLabel: String? = null,
        duration: TPSnackbarDuration = TPSnackbarDuration.Short,
        onAction: () -> Unit = {},
        onDismiss: () -> Unit = {},
    ) {
        showStrategy.showSnackbar(
            block = { c ->
                SnackbarData.ErrorSnackbarData(
                    message = message,
                    actionLabel = actionLabel,
                    duration = duration,
                    continuation = c,
                )
            },
            onDismiss = onDismiss,
            onAction = onAction,
        )
    }

    /**
     * actionLabel defaults to an empty string here, whereas the alert and error variants default
     * to null.
     */
    suspend fun showSuccessSnackbar(
        message: String,
        actionLabel: String? = "",
        duration: TPSnackbarDuration = TPSnackbarDuration.Short,
        onAction: () -> Unit = {},
        onDismiss: () -> Unit = {},
    ) {
        showStrategy.showSnackbar(
            block = { c ->
                SnackbarData.SuccessSnackbarData(
                    message = message,
                    actionLabel = actionLabel,
                    duration = duration,
                    continuation = c,
                )
            },
            onDismiss = onDismiss,
            onAction = onAction,
        )
    }

    private inner class DropPreviousShowSnackbar : SnackbarShowStrategy {
        private val mutex: Mutex = Mutex()

        override suspend fun showSnackbar(
            block: (CancellableContinuation<TPSnackbarResult>) -> SnackbarData,
            onDismiss: () -> Unit,
            onAction: () -> Unit,
        ) {
            // Calls dismiss() on whatever is visible before queuing; the new request then waits on
            // the mutex until the previous display releases it.
            currentSnackbarData?.dismiss()

            // The scope reuses the caller's context, so the launched wait shares its job and
            // dispatcher and is cancelled along with the caller.
            CoroutineScope(coroutineContext).launch {
                val result = mutex.withLock {
                    try {
                        // Publishes the data and stays suspended until something resumes its
                        // continuation with a TPSnackbarResult.
                        suspendCancellableCoroutine { c: CancellableContinuation<TPSnackbarResult> ->
                            currentSnackbarData = block(c)
                        }
                    } finally {
                        // Clears even on cancellation, and still under the lock, so the next
                        // waiter's data is never overwritten by a stale null.
                        currentSnackbarData = null
                    }
                }
                // Runs after the lock is released, so the next snackbar may already be showing
                // while this callback executes.
                when (result) {
                    TPSnackbarResult.Dismissed -> onDismiss()
                    TPSnackbarResult.ActionPerformed -> onAction()
                }
            }
        }
    }

    private inner class SuspendShowSnackbar : SnackbarShowStrategy {
        private val mutex: Mutex = Mutex()

        override suspend fun showSnackbar(
            block: (CancellableContinuation<TPSnackbarResult>) -> SnackbarData,
            onDismiss: () -> Unit,
            onAction: () -> Unit,
        ) {
            // The caller itself suspends here, so requests are shown one after another in the
            // order the fair Mutex grants the lock.
            mutex.withLock {
                val result = try {
                    suspendCancellableCoroutine { c: CancellableContinuation<TPSnackbarResult> ->
                        currentSnackbarData = block(c)
                    }
                } finally {
                    currentSnackbarData = null
                }
                // Callbacks run inside the lock, so the next queued snackbar appears only after
                // the callback returns.
                when (result) {
                    TPSnackbarResult.Dismissed -> onDismiss()
                    TPSnackbarResult.ActionPerformed -> onAction()
                }
            }
        }
    }
}
