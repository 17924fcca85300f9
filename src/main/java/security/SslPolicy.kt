/*
 * Decides whether web pages may load despite certificate errors. The answer is fixed at false.
 */
package security

/** Whether the SDK's web pages may load past a certificate error: never. */
internal object SslPolicy {
    fun isSslErrorIgnored(): Boolean = false
}
