/*
 * Describes the web checkout page to load, as an address plus request headers, and the one side
 * effect that hands the page a web message port. The state starts blank and is replaced whole by
 * withCheckoutData once the checkout address is known.
 */
package gr

import androidx.webkit.WebMessagePortCompat

/** The web checkout's page: its address and the headers it is loaded with. */
internal data class CheckoutState(
    val url: String,
    val headers: Map<String, String>,
) {
    /**
     * The given headers replace the old ones; they are not merged.
     */
    fun withCheckoutData(checkoutUrl: String, xPassportHostHeader: Map<String, String>) =
        copy(url = checkoutUrl, headers = xPassportHostHeader)

    companion object {
        /** A blank page until the checkout's address is made. */
        val initial = CheckoutState("about:blank", emptyMap())
    }
}

internal sealed class CheckoutSideEffect {
    /** Hands the page its end of the message channel with the first message, for the page's origin [baseUrl]. */
    data class EventChannelInit(
        val checkoutInitialized: String,
        val webMessagePort: WebMessagePortCompat,
        val baseUrl: String,
    ) : CheckoutSideEffect()
}
