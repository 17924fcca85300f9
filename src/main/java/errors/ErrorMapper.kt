package errors

import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.core.network.exceptions.NetworkException
import transactions.ProcessorEvent

/** Turns a failed request into the event the payment screen shows. */
internal object ErrorMapper {
    fun toLoadingEvent(exception: NetworkException): ProcessorEvent = ProcessorEvent.LoadingEvent(
        when (exception) {
            is NetworkException.MissingNetworkException -> TransactionError.ErrorNetworkConnection(exception)
            else -> TransactionError.Other(exception)
        }
    )
}
