/*
 * Declares the single call that starts the session's background work.
 */
package ui

/** Starts the payment session's background work (its middlewares) once. */
internal interface SessionEventsHandler {
    fun start()
}
