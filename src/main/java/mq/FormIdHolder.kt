/*
 * Tracks the form id only between start and stop.
 */
package mq

/** The payment form id of the running session, kept while its sheet is open. */
internal class FormIdHolder(private val formId: String) {
    /**
     * Null before start and after stop.
     */
    var current: String? = null
        private set

    fun start() {
        current = formId
    }

    fun stop() {
        current = null
    }
}
