/*
 * Keeps at most one web message port; messages go out through it while connected and are silently
 * dropped when no port is set.
 */
package wo

import androidx.webkit.WebMessageCompat
import androidx.webkit.WebMessagePortCompat

/** The native end of the web checkout's message channel: messages to the page go through its port. */
internal class WebMessageHandler {
    /**
     * Volatile, so a port set or cleared on one thread is seen by postMessage on another.
     */
    @Volatile
    private var port: WebMessagePortCompat? = null

    fun connect(port: WebMessagePortCompat) {
        this.port = port
    }

    fun disconnect() {
        port?.close()
        port = null
    }

    fun postMessage(message: String) {
        port?.postMessage(WebMessageCompat(message))
    }
}
