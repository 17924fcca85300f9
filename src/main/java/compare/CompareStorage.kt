/*
 * Keeps the compare list in memory and publishes the product ids to show as a state flow. Every
 * change runs under the object's lock and recomputes that set from the committed ids and the
 * pending marks; compareSummary is its size.
 */
package compare

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

/**
 * The user's compare list kept in memory: the product ids the server last confirmed, with the
 * pending marks (product id -> being added or removed) of requests still under way laid over it.
 */
class CompareStorage {
    private var committed: List<SoldProductCompare> = emptyList()
    private var pending: Map<String, Boolean> = emptyMap()
    private val state = MutableStateFlow<Set<String>>(emptySet())

    val compareState: StateFlow<Set<String>> = state.asStateFlow()

    val compareSummary: Flow<Int> = state.map { it.size }

    @Synchronized fun commit(items: List<SoldProductCompare>) {
        committed = items
        publish()
    }

    /**
     * A later mark for the same id replaces an earlier one, since map addition keeps the right
     * side's value.
     */
    @Synchronized fun markPending(marks: List<Pair<String, Boolean>>) {
        pending = pending + marks
        publish()
    }

    @Synchronized fun clear() {
        pending = emptyMap()
        // Marks are dropped first, so the publish inside commit sees no overlay.
        commit(emptyList())
    }

    @Synchronized fun clearPending(ids: List<String>) {
        pending = pending - ids.toSet()
        publish()
    }

    private fun publish() {
        // Committed ids, minus those pending removal, plus those pending addition: committed {a,
        // b} with pending {b=false, c=true} publishes {a, c}. A mark stays overlaid until
        // clearPending drops it.
        state.value = committed.map { it.productId }.toSet() - pending.filterValues { !it }.keys + pending.filterValues { it }.keys
    }
}
