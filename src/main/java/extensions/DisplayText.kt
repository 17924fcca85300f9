package extensions

/** A filter option's name as a tile shows it: trimmed, its first letter in upper case. */
fun toDisplayText(text: String): String = text.trim().replaceFirstChar { it.uppercaseChar() }
