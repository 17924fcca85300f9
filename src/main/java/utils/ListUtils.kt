/*
 * Returns copies of lists with one element replaced. The original list is never changed.
 */
package utils

/** Lists with one element put in place of another. */
object ListUtils {

    /**
     * The list is copied before the write. An index outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    fun <T> replaceAt(list: List<T>, index: Int, item: T): List<T> =
        list.toMutableList().also { it[index] = item }

    /** The first element equal to old is replaced; a list without it is returned as it was. */
    fun <T> replace(list: List<T>, old: T, new: T): List<T> =
        list.indexOf(old).let { index -> if (index < 0) list else replaceAt(list, index, new) }
}

/**
 * Delegates to ListUtils.replace, so only the first equal element changes. Given [a, b, a],
 * replacing a with c yields [c, b, a].
 */
fun <T> List<T>.replace(old: T, new: T): List<T> = ListUtils.replace(this, old, new)
