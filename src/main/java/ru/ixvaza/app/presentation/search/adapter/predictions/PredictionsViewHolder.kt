/*
 * Renders one search prediction row and picks its text by item kind: a category wrapper shows a
 * department or category name, and a prediction wrapper shows its suggestion text. If the item
 * carries a non-blank selection, the text goes through highlightText with that selection;
 * otherwise it is set plainly. Each bind also resets the row click listener so it reports the
 * bound item.
 */
package ru.ixvaza.app.presentation.search.adapter.predictions

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.highlightText
import app.extensions.inflateView
import app.extensions.orDefaultString
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.search.SearchCategoryWrapper
import ru.ixvaza.app.data.model.search.SearchPredictionItem
import ru.ixvaza.app.data.model.search.SearchPredictionWrapper
import app.binding.SearchPredictionItemBinding as ItemSearchPredictionBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as ViewBindingDelegate

class PredictionsViewHolder(
    parent: ViewGroup,
    private val onClickListener: (SearchPredictionItem) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_search_prediction)) {

    private val binding by ViewBindingDelegate { viewHolder: RecyclerView.ViewHolder ->
        ItemSearchPredictionBinding.bind(viewHolder.itemView)
    }


    fun bind(item: SearchPredictionItem) {
        when (item) {
            is SearchCategoryWrapper -> {
                // Prefer the department name, fall back to the category name
                val category = if (!item.item.department?.name.isNullOrEmpty()) {
                    item.item.department?.name
                } else {
                    item.item.category?.name
                }
                // A blank selection such as "  " skips highlighting, and a null category then
                // leaves the text empty.
                if (item.selection.isBlank()) {
                    binding.predictionText.text = category
                } else {
                    binding.predictionText.highlightText(category.orDefaultString(), item.selection)
                }
                binding.root.setOnClickListener {
                    onClickListener.invoke(item)
                }
            }
            is SearchPredictionWrapper -> {
                val suggestString = item.item.text
                if (item.selection.isBlank()) {
                    binding.predictionText.text = suggestString
                } else {
                    binding.predictionText.highlightText(suggestString, item.selection)
                }
                binding.root.setOnClickListener {
                    onClickListener.invoke(item)
                }
            }
        }
    }
}
