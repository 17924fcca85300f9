package extensions

/** The list with each element equal to [old] replaced by [new]. */
fun <T> List<T>.replace(old: T, new: T): List<T> = map { if (it == old) new else it }
