/*
 * Binds one specification group row: its title, a nested list of the group's items, and a click on
 * the whole row that hands the bound item to the callback. Expansion lives in setExpanded,
 * separate from bind, so the adapter can update it alone. setExpanded rotates the arrow icon and
 * shows or hides the nested list, either animated or at once.
 */
package ru.ixvaza.app.presentation.specifications.details

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.specifications.ProductSpecificationGroupWrapper
import app.binding.SpecificationItemBinding as ItemSpecificationBinding
import ru.ixvaza.app.presentation.specifications.details.items.SpecificationsItemsAdapter

class SpecificationsDetailsViewHolder(
    parent: ViewGroup,
    private val onClickItem: (ProductSpecificationGroupWrapper) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_specification)) {

    private val binding by viewBinding(ItemSpecificationBinding::bind)

    /**
     * One nested adapter per holder, created on first bind and reused. Each bind replaces its
     * content through submitList.
     */
    private val specificationsItemAdapter by lazy {
        SpecificationsItemsAdapter()
    }

    fun bind(item: ProductSpecificationGroupWrapper) = with(binding) {
        titleText.text = item.group.name
        specificationsRecycler.adapter = specificationsItemAdapter
        specificationsItemAdapter.submitList(item.group.list)
        // Replaced on every bind so the callback always receives the item currently shown, not one
        // from before recycling.
        root.setOnClickListener {
            onClickItem(item)
        }
    }

    fun setExpanded(
        expanded: Boolean,
        withAnimate: Boolean
    ) = with(binding) {
        val animator = visibleDetailsIcon.animate()
        // A zero duration makes the rotation jump to its end value. Otherwise the animator's
        // existing duration is used.
        if (!withAnimate) {
            animator.duration = 0L
        }

        // Expanded points the icon at 0 degrees and collapsed at 180, so toggling turns it half a
        // circle.
        animator.rotation(
            if (expanded) {
                0F
            } else {
                180F
            }
        )
        // Hiding the nested list is what collapses the row.
        specificationsRecycler.isVisible = expanded
    }

    companion object
}
