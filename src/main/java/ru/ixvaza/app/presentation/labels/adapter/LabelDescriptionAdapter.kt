/*
 * Shows a label's items in a RecyclerView, comparing lists with a callback from the injected
 * factory and leaving layout and binding to LabelDescriptionViewHolder.
 */
package ru.ixvaza.app.presentation.labels.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import diffutil.DiffUtilItemCallbackFactory
import ru.ixvaza.common.model.product.v2.ProductV2LabelItem
import javax.inject.Inject

class LabelDescriptionAdapter @Inject constructor(
    diffUtilItemCallbackFactory: DiffUtilItemCallbackFactory
) : ListAdapter<ProductV2LabelItem, LabelDescriptionViewHolder>(diffUtilItemCallbackFactory.create()) {

    /**
     * The default does nothing. A reassignment only reaches holders created afterwards.
     */
    var onUrlClick: (labelItem: ProductV2LabelItem) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelDescriptionViewHolder {
        // The current onUrlClick value is captured here, once per holder, not read again on each
        // bind.
        return LabelDescriptionViewHolder(parent = parent, onUrlClick = onUrlClick)
    }

    override fun onBindViewHolder(holder: LabelDescriptionViewHolder, position: Int) {
        holder.bind(item = currentList[position])
    }
}
