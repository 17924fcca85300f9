package app.core.result

import app.extensions.parseError

sealed class Result2<out R> {
    fun isSuccess() = this is Success

    fun isError() = this is Error

    fun isLoading() = this is Loading

    /**
     * Returns null for both Error and Loading, not only on failure.
     */
    fun getOrNull(): R? = (this as? Success)?.value

    class Success<out R>(
        val value: R
    ) : Result2<R>()

    class Error<out R>(
        private val throwable: Throwable,
        error: ApiError? = null
    ) : Result2<R>() {

        /**
         * An explicit error wins; otherwise one is derived from the throwable.
         */
        val cause: ApiError = error ?: throwable.parseError()
    }

    class Loading<out R> : Result2<R>()

    internal companion object Factory {
        fun <R> success(value: R): Result2<R> = Success(value = value)

        fun <R> error(throwable: Throwable, error: ApiError? = null): Result2<R> =
            Error(throwable = throwable, error = error)

        fun <R> loading(): Result2<R> = Loading()
    }
}
