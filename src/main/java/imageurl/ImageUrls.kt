/*
 * Turns an image path into a fetchable URL, choosing the case by the path's prefix and checking
 * the prefixes in order.
 */
package imageurl

/** Image paths from the API made into URLs that an image loader can fetch. */
object ImageUrls {
    /** The shop's site, as Endpoints.stableDomain names it; site-relative paths are served there. */
    private const val SITE = "https://store.example"

    /** "/upload/a.png" -> site URL, "//cdn/a.png" -> https URL, full URLs and "" stay as they are. */
    fun resolve(path: String): String = when {
        // A path that already has a scheme, or an empty path, is returned untouched.
        path.isEmpty() || path.contains("://") -> path
        path.startsWith("//") -> "https:$path"
        // This must come after the "//" case, since "//cdn/a.png" also starts with "/"; a bare
        // "img/a.png" falls to else and gets a slash.
        path.startsWith("/") -> SITE + path
        else -> "$SITE/$path"
    }
}
