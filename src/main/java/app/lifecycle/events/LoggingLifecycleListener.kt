/*
 * Hides the soft keyboard for the event's fragment on OnStop and ignores every other event.
 */
package app.lifecycle.events

import app.extensions.hideKeyboard

class LoggingLifecycleListener : FragmentEventListener {
    override fun onEvent(event: LifecycleEvent) {
        when (event) {
            is LifecycleEvent.OnStop -> {
                event.fragment.hideKeyboard()
            }
            else -> Unit
        }
    }
}
