/*
 * Pairs each snackbar with the suspended caller that asked for it: the data carries the text, the
 * optional action label and the duration, and performAction or dismiss resumes that caller's
 * continuation with a result. SnackbarShowStrategy hands the continuation to a builder block, so
 * the data built from it is what later resumes the caller. The three subclasses add nothing, so
 * only their type tells the kinds apart.
 */
package ru.ixvaza.compose.components.snackbar

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * One snackbar waiting to be shown or on screen. Acting on it or dismissing it resumes the caller
 * that asked for it with the matching [TPSnackbarResult]; only the first of the two counts.
 */
sealed class SnackbarData(
    private val message: String,
    private val actionLabel: String?,
    val duration: TPSnackbarDuration,
    private val continuation: CancellableContinuation<TPSnackbarResult>,
) {
    fun message(): String = message

    fun actionText(): String? = actionLabel

    fun performAction() {
        // The isActive check turns a second call into a no-op instead of a second resume. It does
        // the same for a call made after the caller was cancelled.
        if (continuation.isActive) continuation.resume(TPSnackbarResult.ActionPerformed)
    }

    fun dismiss() {
        if (continuation.isActive) continuation.resume(TPSnackbarResult.Dismissed)
    }

    class AlertSnackbarData(
        message: String,
        actionLabel: String?,
        duration: TPSnackbarDuration,
        continuation: CancellableContinuation<TPSnackbarResult>,
    ) : SnackbarData(message, actionLabel, duration, continuation)

    class ErrorSnackbarData(
        message: String,
        actionLabel: String?,
        duration: TPSnackbarDuration,
        continuation: CancellableContinuation<TPSnackbarResult>,
    ) : SnackbarData(message, actionLabel, duration, continuation)

    class SuccessSnackbarData(
        message: String,
        actionLabel: String?,
        duration: TPSnackbarDuration,
        continuation: CancellableContinuation<TPSnackbarResult>,
    ) : SnackbarData(message, actionLabel, duration, continuation)
}

/** How a new snackbar is shown while another one is on screen. */
internal interface SnackbarShowStrategy {
    suspend fun showSnackbar(
        block: (CancellableContinuation<TPSnackbarResult>) -> SnackbarData,
        onDismiss: () -> Unit,
        onAction: () -> Unit,
    )
}
