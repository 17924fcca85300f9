package app.coroutine.channel

import kotlinx.coroutines.internal.m_2
import kotlinx.coroutines.internal.x_2

internal abstract class SendElement<E> : ResponseWriter(), SendOp<E> {
    /**
     * Always yields OFFER_SUCCESS, so this step of resuming the element never reports failure.
     */
    override fun tryResume(): x_2? = ChannelSymbols.OFFER_SUCCESS

    /**
     * Handler for a [value] that is not delivered; none by default.
     */
    open fun onUndeliveredElement(value: E): ((Throwable) -> Unit)? = null

    abstract fun resumeWithClosed(closed: Closed<*>)
}
