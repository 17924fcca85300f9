/*
 * Compares one item with another T by identity and by contents.
 */
package app.core.result

interface DiffCallback<T> {
    fun isSameItem(other: T): Boolean

    fun hasSameContents(other: T): Boolean
}
