/*
 * Shows Location rows in a RecyclerView, diffing lists through the injected factory's callback and
 * binding each row with the current highlight flag and query. Each holder gets the click listener
 * that is set when the holder is created, so changing the listener later does not reach holders
 * that already exist.
 */
package ru.ixvaza.app.presentation.cities.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import extensions.isMatch
import ru.ixvaza.app.data.model.auth.Location

class CitiesListAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<Location, CityViewHolder>(diffUtilItemCallbackFactory.itemCallback()) {

    private var highlightMatches: Boolean = false
    private var query: String = ""
    var onClickListener: (Location) -> Unit = {}

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.bind(getItem(position), highlightMatches, query)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        return CityViewHolder(parent, onClickListener)
    }

    /**
     * A query such as "ab" is stored as empty, so those rows rebind with no query; rows to refresh
     * are chosen by testing against the raw newQuery.
     */
    fun filter(newQuery: String) {
        this.query = if (newQuery.length >= 3) newQuery else ""
        // Rebind the matching items so they pick up the new query
        this.currentList.forEachIndexed { index, location ->
            if (location.name.isMatch(newQuery)) notifyItemChanged(index)
        }
    }

    fun setHighlightMatches(match: Boolean) {
        this.highlightMatches = match
    }
}
