/*
 * Maps failures to what screens use: map and toErrorState both defer to Throwable.toErrorState,
 * while a NetworkException becomes a loading event carrying a transaction error.
 */
package errors

import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.core.network.exceptions.NetworkException
import transactions.ProcessorEvent

/** Turns a failed request into the event the payment screen shows. */
internal object ErrorMapper {
    /** A failed request as a screen shows it (the profile's notification settings). */
    fun map(throwable: Throwable): ErrorState = throwable.toErrorState()

    /** The same, as the cart's Aeroflot sheet asks for it. */
    fun toErrorState(throwable: Throwable): ErrorState = throwable.toErrorState()

    /**
     * Only a missing network counts as a connection error; every other network exception becomes
     * TransactionError.Other.
     */
    fun toLoadingEvent(exception: NetworkException): ProcessorEvent = ProcessorEvent.LoadingEvent(
        when (exception) {
            is NetworkException.MissingNetworkException -> TransactionError.ErrorNetworkConnection(exception)
            else -> TransactionError.Other(exception)
        }
    )
}
