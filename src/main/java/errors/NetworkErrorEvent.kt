/*
 * Lets a network exception become the payment screen's event through ErrorMapper.toLoadingEvent.
 */
package errors

import com.yandex.pay.core.network.exceptions.NetworkException
import transactions.ProcessorEvent

internal fun NetworkException.toErrorEvent(): ProcessorEvent = ErrorMapper.toLoadingEvent(this)
