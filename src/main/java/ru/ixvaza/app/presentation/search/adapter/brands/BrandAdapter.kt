/*
 * Shows BrandData rows in a RecyclerView, diffing list updates with the factory's item callback
 * and binding each row through a BrandViewHolder.
 */
package ru.ixvaza.app.presentation.search.adapter.brands

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.search.BrandData

class BrandAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory,
) : ListAdapter<BrandData, BrandViewHolder>(diffUtilItemCallbackFactory.itemCallback()) {

    /**
     * Captured when each holder is created, so set it before the list is shown; later assignments
     * do not reach existing holders.
     */
    var onItemClick: (BrandData) -> Unit = {}

    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        val imageItem = getItem(position)
        holder.bind(imageItem)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BrandViewHolder {
        return BrandViewHolder(parent, onItemClick)
    }
}
