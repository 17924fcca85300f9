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

    /** Runs [block] while loading; returns this result, so the calls chain. */
    fun onLoading(block: () -> Unit): Result2<R> = also { if (it is Loading) block() }

    /** Runs [block] with the error's cause on an error; returns this result. */
    fun onError(block: (ApiError) -> Unit): Result2<R> = also { if (it is Error) block(it.cause) }

    /** Runs [block] with the value on success; returns this result. */
    fun onSuccess(block: (R) -> Unit): Result2<R> = also { if (it is Success) block(it.value) }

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
