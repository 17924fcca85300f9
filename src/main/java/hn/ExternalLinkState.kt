/*
 * Models the external link screen as either idle or showing one address.
 */
package hn

/** The external link screen: nothing yet, or the page it shows. */
internal sealed class ExternalLinkState {
    object Idle : ExternalLinkState()
    data class Url(val url: String) : ExternalLinkState()
}
