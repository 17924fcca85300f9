package errors

import com.google.gson.Gson
import java.io.IOException

/**
 * A failed request as a screen shows it: no connection, the server's own error (BaseRepository puts
 * it into the exception's message as GeneralError JSON), or an error without a message to show.
 */
fun Throwable.toErrorState(): ErrorState = when (this) {
    is ErrorState -> this
    is IOException -> NoConnectionError()
    else -> runCatching { Gson().fromJson(message, GeneralError::class.java) }.getOrNull()
        .let { ErrorState(it?.message, it?.code, it?.extensions) }
}

/** Whether the error's own text is meant for the user; else a screen shows its default text. */
val ErrorState.showMessage: Boolean get() = this !is NoConnectionError && !message.isNullOrBlank()
