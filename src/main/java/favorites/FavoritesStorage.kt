/*
 * Keeps favourites as the confirmed server list plus optimistic marks, and derives from them the
 * set of ids that screens observe. Each mutator changes confirmed or optimistic and then calls
 * publish, which recomputes favoriteIds. A new mutator must do the same, or observers miss the
 * change.
 */
package favorites

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

/**
 * The user's favourites kept in memory: the set the server last confirmed, with the optimistic
 * marks (product id -> present or not) of requests still under way laid over it.
 */
class FavoritesStorage {
    private val confirmed = MutableStateFlow<List<SoldProductFavorite>>(emptyList())
    private val optimistic = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    private val favoriteIds = MutableStateFlow<Set<String>>(emptySet())

    val favoriteIdsFlow: StateFlow<Set<String>> = favoriteIds.asStateFlow()

    val favoriteCountFlow: Flow<Int> = favoriteIds.map { it.size }

    /** The favourites the server last confirmed (the innovation listing's marks). */
    fun getFavoritesFlow(): StateFlow<List<SoldProductFavorite>> = confirmed.asStateFlow()

    /** The optimistic marks of requests still under way. */
    fun getFavoriteStatesFlow(): StateFlow<Map<String, Boolean>> = optimistic.asStateFlow()

    fun setFavorites(items: List<SoldProductFavorite>) {
        confirmed.value = items
        publish()
    }

    fun applyOptimistic(marks: List<Pair<String, Boolean>>) {
        // Adding pairs to the map means a later mark for the same id replaces the earlier one.
        optimistic.value = optimistic.value + marks
        publish()
    }

    fun clear() {
        // The marks are emptied first, so the publish inside setFavorites sees none.
        optimistic.value = emptyMap()
        setFavorites(emptyList())
    }

    fun clearOptimistic(ids: List<String>) {
        optimistic.value = optimistic.value - ids.toSet()
        publish()
    }

    private fun publish() {
        val marks = optimistic.value
        // Takes the confirmed ids, removes those marked false and adds those marked true; e.g.
        // confirmed {A, B} with marks B=false, C=true gives {A, C}.
        favoriteIds.value = confirmed.value.map { it.id }.toSet() - marks.filterValues { !it }.keys + marks.filterValues { it }.keys
    }
}
