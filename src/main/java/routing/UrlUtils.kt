/*
 * Percent-encodes a whole url with Uri.encode, so its slashes, colons and query signs are escaped
 * too.
 */
package routing

import android.net.Uri

object UrlUtils {
    /** The url as one query parameter of another link. */
    fun encode(url: String): String = Uri.encode(url)
}
