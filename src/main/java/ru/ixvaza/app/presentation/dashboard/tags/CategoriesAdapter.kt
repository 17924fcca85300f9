/*
 * Binds dashboard tags into cards of the shared news item layout. Each holder loads the tag's
 * image, sets its name and reports a tap on the card's clickable area together with the bound tag.
 * The click callback is captured once, when a holder is created.
 */
package ru.ixvaza.app.presentation.dashboard.tags

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ArticleCardBinding
import app.di.dashboard.BaseListAdapter
import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.Tag
import ru.ixvaza.app.extensions.loadImage
import utils.toImageUrl

/** The dashboard's popular categories (tags): a picture with the name under it. */
class CategoriesAdapter : BaseListAdapter<Tag, CategoriesAdapter.CategoryViewHolder>() {
    /**
     * Read in onCreateViewHolder, so it has to be set before the list is first shown. Holders
     * created earlier keep the old callback.
     */
    var onItemClick: (Tag) -> Unit = {}

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(parent, onItemClick)
    }

    class CategoryViewHolder(
        parent: ViewGroup,
        private val onClickListener: (Tag) -> Unit,
    ) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_news_dashboard)) {
        private val binding by viewBinding(ArticleCardBinding::bind)

        fun bind(item: Tag) {
            binding.articlePhoto.loadImage(item.image.toImageUrl(), R.color.panel)
            binding.articleTitle.text = item.name
            // Reset on every bind, so a recycled holder reports the tag it shows now, not one it
            // showed before.
            binding.clickableArea.setOnClickListener { onClickListener(item) }
        }
    }
}
