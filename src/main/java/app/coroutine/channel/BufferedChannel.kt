/*
 * Extends AbstractChannel with an offer loop that retries until a success or Closed result comes
 * back, and with a close step over the waiting entries left in a list. The four Boolean overrides
 * return fixed constants. S expects the list to be null, a single ReceiveElement, or an ArrayList
 * of them.
 */
package app.coroutine.channel

import java.util.ArrayList
import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.a_2
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.c

/**
 * Channel built on [AbstractChannel] whose offer keeps retrying until the element
 * is accepted or the channel turns out to be closed.
 */
internal open class BufferedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {

    protected final override fun N(): Boolean = true
    protected final override fun O(): Boolean = true
    protected final override fun w(): Boolean = false
    protected final override fun x(): Boolean = false

    /**
     * Buffered elements still waiting are reported as undelivered, the others are resumed with [closed].
     */
    override fun S(list: Any?, closed: Closed<*>) {
        // Carries the exception returned by f?.c from one entry to the next, so a failing element
        // does not stop the remaining entries from being processed.
        var undeliveredElementException: UndeliveredElementException? = null
        when (list) {
            null -> {}
            is ArrayList<*> -> for (i in list.indices.reversed()) {
                val t: ReceiveElement = list[i] as ReceiveElement
                when (t) {
                    is a_2.a_3<*> -> undeliveredElementException = f?.c(t.x as E, undeliveredElementException)
                    else -> t.resumeWithClosed(closed)
                }
            }

            else -> {
                val receiveElement: ReceiveElement = list as ReceiveElement
                when (receiveElement) {
                    is a_2.a_3<*> -> undeliveredElementException = f?.c(receiveElement.x as E, null)
                    else -> receiveElement.resumeWithClosed(closed)
                }
            }
        }
        // Thrown only after the whole list has been walked, so no entry is skipped because of an
        // earlier failure.
        undeliveredElementException?.let {
            throw it
        }
    }

    override fun z(element: E): Any? {
        while (true) {
            val result = super.z(element)
            when {
                result === ChannelSymbols.OFFER_SUCCESS -> return ChannelSymbols.OFFER_SUCCESS
                result === ChannelSymbols.OFFER_FAILED -> {
                    // If B returns neither null nor Closed, the loop calls super.z again.
                    val sendResult = B(element)
                    when {
                        sendResult == null -> return ChannelSymbols.OFFER_SUCCESS
                        sendResult is Closed<*> -> return sendResult
                    }
                }

                result is Closed<*> -> return result
                else -> throw IllegalStateException("Invalid offerInternal result $result")
            }
        }
    }
}
