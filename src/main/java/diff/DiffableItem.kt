/*
 * Items compare themselves, so a diff callback can forward to these methods; identity is meant to
 * be checked before contents.
 */
package diff

/** An item that tells list diffing whether another is the same item and whether its contents changed. */
interface DiffableItem<T> {
    fun areItemsTheSame(other: T): Boolean

    fun areContentsTheSame(other: T): Boolean

    /** What changed, for a partial rebind; null rebinds the whole item. */
    fun getChangePayload(other: T): Any? = null
}
