/*
 * A pool entry that decides whether a given owner may claim it and hands back continuations
 * waiting on it when it is released.
 */
package app.flow

import kotlin.coroutines.Continuation

abstract class Slot<F> {
    abstract fun tryAllocate(flow: F): Boolean
    abstract fun takeWaiters(flow: F): Array<Continuation<Unit>?>
}
