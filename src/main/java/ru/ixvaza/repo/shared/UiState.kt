package ru.ixvaza.repo.shared

import errors.ErrorMapper
import errors.ErrorState

/** The result a code indicator shows (CodeIndicatorView.showResult): loading, success or an error. */
sealed class UiState {
    open val isLoading: Boolean get() = false

    data object Loading : UiState() {
        override val isLoading: Boolean get() = true
    }

    data class Success(val value: Any?) : UiState()

    data class Error(val error: ErrorState?) : UiState()

    companion object {
        fun loading(): UiState = Loading

        fun <T> success(value: T): UiState = Success(value)

        fun error(throwable: Throwable): UiState = Error(ErrorMapper.map(throwable))
    }
}
