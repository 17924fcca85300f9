/*
 * Binds the dashboard's techno blog items into cards of the shared news item layout. Each holder
 * loads the item's mediumMedia image with rounded corners, sets the title and reports a tap with
 * the bound item. The click callback is captured when a holder is created.
 */
package ru.ixvaza.app.presentation.dashboard.technoblog

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ArticleCardBinding
import app.di.dashboard.BaseListAdapter
import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.TechnoBlogItem
import ru.ixvaza.app.extensions.loadImage
import utils.toImageUrl

/** The dashboard's techno blog articles: a picture with the title under it. */
class TechnoBlogAdapter : BaseListAdapter<TechnoBlogItem, TechnoBlogAdapter.TechnoBlogViewHolder>() {
    /**
     * Read in onCreateViewHolder, so it has to be set before the list is first shown. Holders
     * created earlier keep the old callback.
     */
    var onItemClick: (TechnoBlogItem) -> Unit = {}

    override fun onBindViewHolder(holder: TechnoBlogViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TechnoBlogViewHolder {
        return TechnoBlogViewHolder(parent, onItemClick)
    }

    class TechnoBlogViewHolder(
        parent: ViewGroup,
        private val onClickListener: (TechnoBlogItem) -> Unit,
    ) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_news_dashboard)) {
        private val binding by viewBinding(ArticleCardBinding::bind)

        fun bind(item: TechnoBlogItem) {
            // getDimensionPixelSize rounds the radius dimension to whole pixels, so the corner
            // radius passed on is an integer pixel count.
            binding.articlePhoto.loadImage(
                item.mediumMedia.toImageUrl(),
                R.color.panel,
                cornerRadius = itemView.resources.getDimensionPixelSize(R.dimen.radius_16).toFloat()
            )
            binding.articleTitle.text = item.title
            // Reset on every bind, so a recycled holder reports the item it shows now.
            binding.clickableArea.setOnClickListener { onClickListener(item) }
        }
    }
}
