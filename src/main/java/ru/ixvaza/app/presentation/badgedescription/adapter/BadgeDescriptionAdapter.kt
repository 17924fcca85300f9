/*
 * Binds label items into rows, diffing list updates with the factory's callback, and passes its
 * click callback to every row it creates.
 */
package ru.ixvaza.app.presentation.badgedescription.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.common.model.product.v2.ProductV2LabelItem

class BadgeDescriptionAdapter(diffUtilItemCallbackFactory: DiffCallbackFactory) :
    ListAdapter<ProductV2LabelItem, BadgeDescriptionViewHolder>(
        diffUtilItemCallbackFactory.diffableItemCallback()
    ) {
    var onUrlClick: (ProductV2LabelItem) -> Unit = {}

    override fun onBindViewHolder(holder: BadgeDescriptionViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    /**
     * Each holder keeps the callback current at its creation, so reassigning onUrlClick later does
     * not reach existing rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BadgeDescriptionViewHolder(parent, onUrlClick)
}
