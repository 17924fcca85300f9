/*
 * Inflates one topic row and draws a wrapper's title, selected font style and check icon, passing
 * row taps to the adapter's handler.
 */
package ru.ixvaza.app.presentation.feedback.topic.adapter

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.feedback.FeedbackTopicWrapper
import ru.ixvaza.app.databinding.ItemFeedbackTopicBinding

class FeedbackTopicViewHolder(
    parent: ViewGroup,
    private val onClick: (FeedbackTopicWrapper) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_feedback_topic)) {

    private val binding by viewBinding(ItemFeedbackTopicBinding::bind)

    /**
     * Every piece of row state, including the click listener, is set again on each bind, so a
     * recycled holder shows only the current item's selection and sends taps for the current item.
     */
    fun bind(item: FeedbackTopicWrapper) {
        binding.apply {
            title.text = root.context.getString(item.topic.getTitle())

            title.setTextAppearance(
                if (item.isSelected) R.style.FontStyleBody_Big_Medium
                else R.style.FontStyleBody_Big_Regular
            )
            imageViewCheck.isVisible = item.isSelected
            root.setOnClickListener { onClick(item) }
        }
    }
}
