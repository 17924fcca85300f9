/*
 * Holds one payment session id for the lifetime of the instance.
 */
package session

/** The id of the payment session, sent with the web checkout's address. */
internal class SessionIdProvider(private val id: String) {
    fun get(): String = id
}
