package extensions

/** True when the text holds the query, letter case aside; an empty query matches nothing. */
fun String.isMatch(query: String): Boolean = query.isNotEmpty() && contains(query, ignoreCase = true)
