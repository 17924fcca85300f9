/*
 * Displays product labels in a RecyclerView, diffing submitted lists through the injected
 * factory's callback. Fill style, clickability and the click handler are adapter-wide and reach
 * each LabelViewHolder: the handler once at holder creation, the two flags on every bind.
 */
package ru.ixvaza.app.presentation.dashboard.label

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.common.model.product.v2.ProductV2Label

class LabelAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<ProductV2Label, LabelViewHolder>(diffUtilItemCallbackFactory.diffableItemCallback()) {
    private var filled = true
    private var onItemClick: (ProductV2Label) -> Unit = {}
    private var clickable = false

    override fun onBindViewHolder(
        holder: LabelViewHolder,
        position: Int
    ) {
        holder.bind(
            getItem(position),
            filled,
            clickable
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LabelViewHolder {
        // Holders keep the handler they were built with, so call setOnItemClick before any holders
        // are created.
        return LabelViewHolder(
            parent,
            onItemClick
        )
    }

    fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    fun setFilled(filled: Boolean) {
        this.filled = filled
    }

    fun setOnItemClick(onItemClick: (ProductV2Label) -> Unit) {
        this.onItemClick = onItemClick
    }
}
