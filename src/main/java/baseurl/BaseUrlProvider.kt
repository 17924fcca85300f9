/*
 * Returns the url it was built with, unchanged, on every call.
 */
package baseurl

/** The address the web checkout's messages say they come from. */
internal class BaseUrlProvider(private val url: String) {
    fun get(): String = url
}
