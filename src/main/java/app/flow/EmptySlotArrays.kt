/*
 * Holds one shared zero-length array of nullable continuations, so callers needing an empty one
 * don't allocate a new one.
 */
package app.flow

import kotlin.coroutines.Continuation

internal object EmptySlotArrays {
    @JvmField
    val EMPTY_SLOTS: Array<Continuation<Unit>?> = emptyArray()
}
