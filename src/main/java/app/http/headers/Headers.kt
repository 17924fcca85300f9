/*
 * Read-only lookup over a map of header names to single values, matching keys exactly as stored.
 */
package app.http.headers

class Headers(private val headerMap: Map<String, String>) {
    fun containsHeader(headerName: String): Boolean = headerMap.containsKey(headerName)

    fun getHeader(header: String): String? = headerMap[header]

    companion object {
        val EMPTY = Headers(emptyMap())
    }
}
