/*
 * Single-method contract that each listener in this package implements to react to LifecycleEvent
 * values.
 */
package app.lifecycle.events

interface FragmentEventListener {
    fun onEvent(event: LifecycleEvent)
}
