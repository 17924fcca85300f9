/*
 * Shows product specification groups as rows that expand and collapse when tapped. Every view
 * holder gets the adapter's click lambda. A click flips the group's visibility flag in place and
 * notifies that row with a payload. The payload path only animates the expansion, while a full
 * bind rebinds the row's content and applies the stored state without animation.
 */
package ru.ixvaza.app.presentation.specifications.details

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.specifications.ProductSpecificationGroupWrapper

class SpecificationsDetailsAdapter(
    private val diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<ProductSpecificationGroupWrapper, SpecificationsDetailsViewHolder>(
    diffUtilItemCallbackFactory.itemCallback()
) {

    /**
     * Mutates the item in currentList instead of submitting a new list, so DiffUtil sees no
     * change. The clicked item must still be in currentList, because indexOf locates it by
     * equality.
     */
    private var _onClickItem: (ProductSpecificationGroupWrapper) -> Unit = {
        val index = currentList.indexOf(it)
        currentList[index].visibility = !it.visibility
        notifyItemChanged(index, SPECIFICATION_POSITION_PAYLOAD)
    }

    override fun onBindViewHolder(holder: SpecificationsDetailsViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun onBindViewHolder(
        holder: SpecificationsDetailsViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A visibility payload only toggles the group, so the change is animated without a full rebind
        if (payloads.getOrNull(0) == SPECIFICATION_POSITION_PAYLOAD) {
            // Only the arrow rotation and the nested list's visibility change. The title and items
            // stay as bound.
            holder.setExpanded(currentList[position].visibility, true)
        } else {
            // RecyclerView's default payload overload delegates to the two-argument
            // onBindViewHolder, which calls holder.bind.
            super.onBindViewHolder(holder, position, payloads)
            // No animation here, so a recycled or freshly bound row shows its stored state at
            // once.
            holder.setExpanded(currentList[position].visibility, false)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SpecificationsDetailsViewHolder {
        return SpecificationsDetailsViewHolder(parent, _onClickItem)
    }

    companion object {
        /**
         * Compared with == against the first payload only.
         */
        private const val SPECIFICATION_POSITION_PAYLOAD = "specification_visibility_payload"
    }
}
