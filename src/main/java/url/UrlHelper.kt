/*
 * Percent-encodes a URL while keeping its separators.
 */
package url

import android.net.Uri

object UrlHelper {
    /** Percent-encodes what a URL may not carry as is (spaces, Cyrillic), keeping its structure. */
    fun encode(url: String): String = Uri.encode(url, ALLOWED)

    /**
     * These characters are left as they are. Because '%' is among them, an existing escape such as
     * %20 is not encoded a second time.
     */
    private const val ALLOWED = ":/?#[]@!$&'()*+,;=%-._~"
}
