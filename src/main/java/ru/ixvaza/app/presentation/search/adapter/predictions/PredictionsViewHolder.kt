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
import ru.ixvaza.app.databinding.ItemSearchPredictionBinding
import viewbinding.ViewBindingDelegate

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
                val category = if (!item.data.department?.name.isNullOrEmpty()) {
                    item.data.department?.name
                } else {
                    item.data.category?.name
                }
                // With a blank query nothing is highlighted, and a null category is set as is.
                if (item.query.isBlank()) {
                    binding.textViewItemSearchPrediction.text = category
                } else {
                    // highlightText needs a non-null string, so a missing name becomes the default
                    // string before highlighting.
                    binding.textViewItemSearchPrediction.highlightText(category.orDefaultString(), item.query)
                }
                // The listener is reset on every bind so a recycled row passes on its current
                // item.
                binding.root.setOnClickListener {
                    onClickListener.invoke(item)
                }
            }
            is SearchPredictionWrapper -> {
                val suggestString = item.data.text
                // Blank queries skip highlighting and show the suggestion text unchanged.
                if (item.query.isBlank()) {
                    binding.textViewItemSearchPrediction.text = suggestString
                } else {
                    binding.textViewItemSearchPrediction.highlightText(suggestString, item.query)
                }
                binding.root.setOnClickListener {
                    onClickListener.invoke(item)
                }
            }
        }
    }
}
