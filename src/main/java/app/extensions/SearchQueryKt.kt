package app.extensions

/** Whether the text holds the typed [query], whatever its case; a blank query matches everything. */
fun String.matchesQuery(query: String): Boolean = contains(query.trim(), ignoreCase = true)
