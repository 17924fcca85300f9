/*
 * Inflates and binds one label item row: a title, an optional description and an action link whose
 * tap goes to the callback given at construction.
 */
package ru.ixvaza.app.presentation.labels.adapter

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import recyclerbinding.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.ItemLabelDescriptionBinding
import ru.ixvaza.common.model.product.v2.ProductV2LabelItem
import views.inflate

class LabelDescriptionViewHolder(
    parent: ViewGroup,
    private val onUrlClick: (labelItem: ProductV2LabelItem) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_label_description)
) {
    private val binding by viewBinding(ItemLabelDescriptionBinding::bind)

    fun bind(item: ProductV2LabelItem) {
        with(binding) {
            title.text = item.name
            textViewLabelDescription.text = item.description
            // The description is hidden only when it is empty, so text made only of spaces still
            // shows; the action below is hidden when its URL is blank.
            textViewLabelDescription.isVisible = item.description.isNotEmpty()
            textViewLabelDescriptionAction.isVisible = item.url.isNotBlank()
            // The listener is set again on every bind, so a recycled holder reports the item it
            // shows now, not the one it first showed.
            textViewLabelDescriptionAction.setOnClickListener { onUrlClick(item) }
        }
    }
}
