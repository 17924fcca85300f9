/*
 * Classifies throwables as network failures and turns any throwable into an ApiError, trying to
 * read a code and a message from a JSON message.
 */
package app.extensions

import app.core.result.ApiError
import app.core.result.ClientError
import app.core.result.ErrorMessages
import app.core.result.ServerError
import com.apollographql.apollo.exception.ApolloNetworkException
import com.google.gson.Gson
import timber.log.Timber
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun Throwable.isNetworkError(): Boolean {
    return this is ApolloNetworkException || this is ConnectException || this is UnknownHostException ||
            this is SocketTimeoutException
}

fun Throwable.parseError(): ApiError {
    Timber.e(this)
    var errorCode: String? = ""
    var errorMessage: String? = this.message ?: ErrorMessages.defaultErrorMessage

    try {
        // If the message does not parse as ClientError JSON, the exception is logged and the raw
        // or default message stays. A parsed object that has no message leaves an empty message.
        val error = Gson().fromJson(this.message, ClientError::class.java)
        errorCode = error.code
        errorMessage = error.message
    } catch (e: Exception) {
        Timber.e(e)
    }

    // Network errors always get the default message but keep any code that was parsed.
    return if (isNetworkError()) {
        ServerError(errorCode.orEmpty(), ErrorMessages.defaultErrorMessage)
    } else {
        ClientError(errorCode.orEmpty(), errorMessage.orEmpty())
    }
}
