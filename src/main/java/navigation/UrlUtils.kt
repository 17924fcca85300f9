/*
 * Delegates to Uri.encode, which escapes slashes, colons, question marks and ampersands so a
 * nested url cannot split its outer route.
 */
package navigation

import android.net.Uri

/** Encodes a URL to stand as one argument inside another route. */
object UrlUtils {
    fun encode(url: String): String = Uri.encode(url)
}
