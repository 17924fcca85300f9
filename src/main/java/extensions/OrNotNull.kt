package extensions

/** The string, or an empty one when it is null. */
fun String?.orNotNull(): String = this ?: ""
