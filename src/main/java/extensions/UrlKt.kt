package extensions

/**
 * The URL with a scheme: "//host/path" and "host/path" become https URLs, others stay as they are.
 */
fun String.toAbsoluteUrl(): String = when {
    startsWith("//") -> "https:$this"
    contains("://") || startsWith("mailto:") || startsWith("tel:") -> this
    else -> "https://$this"
}
