/*
 * Hands out reusable slots to subscribers and tracks how many are in use. allocate and free mutate
 * slots, count and nextIndex only inside synchronized(this), while the optional subscription-count
 * flow is updated after the lock is released. The S bound lets each slot receive the pool itself
 * in tryAllocate and takeWaiters. Subclasses supply the array and slot factories, and the counter
 * flow is only created once subscriptionCountFlow is first read.
 */
package app.flow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.increment
import kotlin.coroutines.resume

abstract class SlotPool<S : Slot<in SlotPool<S>>> {
    protected var slots: Array<S?>? = null
        private set
    protected var count: Int = 0
        private set
    private var nextIndex: Int = 0
    private var subscriptionCount: MutableStateFlow<Int>? = null

    /**
     * Created lazily under the same lock that guards count, so its starting value matches count at
     * that moment; later allocate and free calls adjust it by plus or minus one.
     */
    val subscriptionCountFlow: StateFlow<Int>
        get() = synchronized(this) {
            subscriptionCount ?: MutableStateFlow(count).also {
                subscriptionCount = it
            }
        }

    /**
     * Finds or creates a slot that accepts tryAllocate, advances the scan cursor, bumps count and,
     * if a counter flow exists, increments it outside the lock.
     */
    protected fun allocate(): S {
        val slot: S
        val emissionRequired = synchronized(this) {
            var slotsArray = slots ?: newSlotArray(2).also {
                slots = it
            }
            // Doubling keeps the array larger than count. For example, size 2 with count 2 grows
            // to 4; copyOf keeps both existing slots and pads indexes 2 and 3 with null.
            if (count >= slotsArray.size) {
                slotsArray = slotsArray.copyOf(slotsArray.size * 2).also {
                    slots = it
                }
            }
            // Scan for a free slot, wrapping around to the start of the array
            var index = nextIndex
            var candidate: S
            while (true) {
                // Empty array positions are filled lazily, so a slot object is only created when
                // the scan first reaches that index.
                candidate = slotsArray[index] ?: newSlot().also {
                    slotsArray[index] = it
                }
                index++
                if (index >= slotsArray.size) {
                    index = 0
                }
                // The loop ends only when some slot accepts; the index has already moved past the
                // candidate, so the next scan starts at the following position.
                if (candidate.tryAllocate(this)) {
                    break
                }
            }
            // Continuing from here spreads allocations round the array. For example, if the
            // candidate was at index 3 in a size-4 array, nextIndex wraps to 0.
            nextIndex = index
            count++
            slot = candidate
            subscriptionCount
        }
        // The counter flow is captured under the lock but incremented after it, so its update does
        // not run while the pool monitor is held.
        if (emissionRequired != null) {
            emissionRequired.increment(1)
        }
        return slot
    }

    /**
     * Releases a slot: decrements count, collects the slot's waiters under the lock, then resumes
     * them and decrements the counter flow after the lock is released.
     */
    protected fun free(slot: S) {
        val (subCount, waiters) = synchronized(this) {
            count--
            if (count == 0) {
                // Once every slot is free, scanning restarts at index 0.
                nextIndex = 0
            }
            val waiters = slot.takeWaiters(this)
            val count = subscriptionCount
            val waitersSnapshot = waiters
            Pair(count, waitersSnapshot)
        }

        // Waiters are resumed outside of the lock
        for (waiter in waiters) {
            // Null entries in the waiter array are skipped.
            waiter?.resume(Unit)
        }

        // The counter flow exists only if subscriptionCountFlow was read earlier; otherwise there
        // is nothing to update.
        if (subCount != null) {
            subCount.increment(-1)
        }
    }

    protected abstract fun newSlotArray(size: Int): Array<S?>

    protected abstract fun newSlot(): S
}
