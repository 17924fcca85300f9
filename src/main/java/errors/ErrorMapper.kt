package errors

import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.core.network.exceptions.NetworkException
import transactions.ProcessorEvent

/** Turns a failed request into the event the payment screen shows. */
internal object ErrorMapper {
    /**
     * A server error as the GraphQL repositories throw it (BaseRepository.loadData: the error's
     * code, message and extensions as JSON in the exception's message); any other failure keeps
     * only its message.
     */
    fun map(throwable: Throwable): GeneralError =
        runCatching { com.google.gson.Gson().fromJson(throwable.message, GeneralError::class.java) }.getOrNull()
            ?.takeIf { it.code != null }
            ?: GeneralError("", throwable.message.orEmpty(), null)

    fun toLoadingEvent(exception: NetworkException): ProcessorEvent = ProcessorEvent.LoadingEvent(
        when (exception) {
            is NetworkException.MissingNetworkException -> TransactionError.ErrorNetworkConnection(exception)
            else -> TransactionError.Other(exception)
        }
    )
}
