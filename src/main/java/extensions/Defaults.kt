package extensions

/** The string, or [default] ("" unless given) when it is null. */
fun String?.orDefault(default: String = ""): String = this ?: default

/** The number, or [default] (0 unless given) when it is null. */
fun Int?.orDefault(default: Int = 0): Int = this ?: default

/** The list, or [default] (empty unless given) when it is null. */
fun <T> List<T>?.orDefault(default: List<T> = emptyList()): List<T> = this ?: default
