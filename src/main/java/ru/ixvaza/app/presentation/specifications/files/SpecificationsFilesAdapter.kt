/*
 * Lists product specification files in a RecyclerView. ListAdapter diffs each submitted list with
 * the factory's item callback, and each row gets the click action that is held when its holder is
 * created.
 */
package ru.ixvaza.app.presentation.specifications.files

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.specifications.ProductSpecificationFile

class SpecificationsFilesAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<ProductSpecificationFile, SpecificationsFilesViewHolder>(
    diffUtilItemCallbackFactory.itemCallback()
) {

    private var onItemClick: (ProductSpecificationFile) -> Unit = {}

    /**
     * Call this before rows are created: each holder keeps the lambda it received in
     * onCreateViewHolder, so a later call does not reach it.
     */
    fun setOnItemClick(action: (ProductSpecificationFile) -> Unit) {
        onItemClick = action
    }

    override fun onBindViewHolder(holder: SpecificationsFilesViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecificationsFilesViewHolder {
        return SpecificationsFilesViewHolder(parent, onItemClick)
    }
}
