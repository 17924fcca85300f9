/*
 * Holds the three states of an asynchronous result. The factory functions wrap a value or a
 * failure, and a failure is always turned into an ErrorState.
 */
package ru.ixvaza.repo.shared

import errors.ErrorState

/** A result as the code indicator shows it (ru.ixvaza.compose.components.code): loading, done or failed. */
sealed class UiState {
    /**
     * Only the Loading object counts as loading. Success and Error both report false.
     */
    val isLoading: Boolean get() = this is Loading

    data object Loading : UiState()

    data class Success(val data: Any?) : UiState()

    data class Error(val error: ErrorState?) : UiState()

    companion object {
        fun <T> loading(): UiState = Loading

        fun <T> success(data: T): UiState = Success(data)

        /**
         * An ErrorState is kept as it is. Any other throwable becomes a new ErrorState built from
         * its message, which may be null.
         */
        fun <T> error(error: Throwable): UiState = Error(error as? ErrorState ?: ErrorState(error.message))
    }
}
