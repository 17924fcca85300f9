/*
 * Renders one news item as a card: bind loads the item's image with rounded corners, shows its
 * name and sends taps on the clickable area to the callback with that item.
 */
package ru.ixvaza.app.presentation.dashboard.news

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.NewsFeedItem
import app.binding.ArticleCardBinding as ItemNewsDashboardBinding
import ru.ixvaza.app.extensions.loadImage

class NewsItemViewHolder(
    parent: ViewGroup,
    private val onClickListener: (NewsFeedItem) -> Unit)
    : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_news_dashboard)) {
    /**
     * The binding is resolved lazily from itemView, which the superclass constructor inflates from
     * item_news_dashboard.
     */
    private val binding: ItemNewsDashboardBinding by viewBinding(ItemNewsDashboardBinding::bind)

    fun bind(item: NewsFeedItem) {
        binding.articlePhoto.loadImage(item.image,
            R.color.panel,
            cornerRadius = itemView.resources.getDimensionPixelSize(R.dimen.radius_16).toFloat())

        binding.articleTitle.text = item.name

        // The listener is replaced on every bind, so a recycled holder reports the item it shows
        // now, not an earlier one.
        binding.clickableArea.setOnClickListener {
            onClickListener(item)
        }
    }
}
