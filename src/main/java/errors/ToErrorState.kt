package errors

import java.io.IOException

/**
 * A failure as the screens' error views show it: a failed connection is NoConnectionError (the
 * retry screen), any other failure a plain ErrorState with its message.
 */
fun Throwable.toErrorState(): ErrorState = when (this) {
    is ErrorState -> this
    is IOException -> NoConnectionError()
    else -> ErrorState(message)
}
