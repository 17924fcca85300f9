/*
 * Distinct Symbol markers meant to be compared by identity, so they can't collide with real
 * values.
 */
package app.flow

import kotlinx.coroutines.internal.Symbol

internal object FlowSymbols {
    @JvmField
    val NULL = Symbol("NULL")
    @JvmField
    val UNINITIALIZED = Symbol("UNINITIALIZED")
    @JvmField
    val DONE = Symbol("DONE")
}
