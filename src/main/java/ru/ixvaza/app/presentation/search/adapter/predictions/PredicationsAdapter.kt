/*
 * Shows search predictions in a RecyclerView: the factory's item callback drives ListAdapter
 * diffing, and each row is a PredictionsViewHolder that renders the item and forwards clicks.
 */
package ru.ixvaza.app.presentation.search.adapter.predictions

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.search.SearchPredictionItem

class PredicationsAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory,
) : ListAdapter<SearchPredictionItem, PredictionsViewHolder>(diffUtilItemCallbackFactory.itemCallback()) {

    /**
     * Captured at holder creation, so set it before rows appear; later changes do not reach
     * existing holders.
     */
    var onItemClick: (SearchPredictionItem) -> Unit = {}

    override fun onBindViewHolder(holder: PredictionsViewHolder, position: Int) {
        val imageItem = getItem(position)
        holder.bind(imageItem)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PredictionsViewHolder {
        return PredictionsViewHolder(parent, onItemClick)
    }
}
