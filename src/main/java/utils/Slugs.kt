package utils

/** A site link as the listing takes it: trimmed, without the trailing slash. */
fun String.normalizeSlug(): String = trim().trimEnd('/')
