package formatters

/** The digits of a phone number, without "+", spaces, brackets or dashes. */
fun phoneDigits(phone: String): String = phone.filter { it.isDigit() }

/** The phone typed in, or the account's one when nothing was typed. */
inline fun phoneOrElse(phone: String, orElse: () -> String?): String = phone.ifEmpty { orElse().orEmpty() }

/** A name without spaces at its ends and with single spaces between its words. */
fun normalizeName(name: String): String = name.trim().replace(Regex("\\s+"), " ")

/** A name as it is shown: normalized, each word starting with a capital letter. */
fun formatName(name: String): String =
    normalizeName(name).split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase() } }
