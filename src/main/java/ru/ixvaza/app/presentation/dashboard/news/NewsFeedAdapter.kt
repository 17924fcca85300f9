/*
 * Lists news feed items: onCreateViewHolder builds holders wired to the click callback, and
 * onBindViewHolder hands each holder the item at its position.
 */
package ru.ixvaza.app.presentation.dashboard.news

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.main.NewsFeedItem

class NewsFeedAdapter : BaseListAdapter<NewsFeedItem, NewsItemViewHolder>() {
    /**
     * The holder captures this value when it is created, so assign it before any rows are
     * inflated; later assignments do not reach existing holders.
     */
    var onItemClick: (NewsFeedItem) -> Unit = {}

    override fun onBindViewHolder(holder: NewsItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsItemViewHolder {
        return NewsItemViewHolder(parent, onItemClick)
    }

}
