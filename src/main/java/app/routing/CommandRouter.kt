/*
 * Fans each lifecycle event out to every added listener, in adding order.
 */
package app.routing

import app.lifecycle.events.FragmentEventListener
import app.lifecycle.events.LifecycleEvent

/**
 * Passes the fragment's lifecycle events on to the listeners added to it.
 */
class CommandRouter : FragmentEventListener {
    /**
     * No removal exists; a listener added twice gets each event twice.
     */
    private val listeners = mutableListOf<FragmentEventListener>()

    fun addListener(listener: FragmentEventListener) {
        listeners += listener
    }

    override fun onEvent(event: LifecycleEvent) = listeners.forEach { it.onEvent(event) }
}
