/*
 * Keeps the latest subscription list in a StateFlow. save replaces the list and returns its input
 * so it can end a call chain, clear empties it, and observe exposes it read-only.
 */
package pa0

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.ixvaza.repo.subscriptions.ProductSubscription

/** The user's product subscriptions as the last subscription answer listed them, kept in memory. */
class SubscriptionsStorage {
    private val subscriptions = MutableStateFlow<List<ProductSubscription>>(emptyList())

    fun save(items: List<ProductSubscription>): List<ProductSubscription> {
        // StateFlow drops a value equal to the current one, so saving an equal list notifies no
        // collector.
        subscriptions.value = items
        return items
    }

    fun clear() {
        subscriptions.value = emptyList()
    }

    fun observe(): StateFlow<List<ProductSubscription>> = subscriptions.asStateFlow()
}
