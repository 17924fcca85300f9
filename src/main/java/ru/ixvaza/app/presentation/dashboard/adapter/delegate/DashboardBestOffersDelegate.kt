/*
 * Shows a block of news feed articles, with a watch-all button and a shimmer, inside one dashboard
 * item. The delegate matches ArticlesAdapterItem entries and gives each ViewHolder an adapter from
 * adapterProvider and the callbacks current at creation. The holder sets padding, margins, the
 * adapter and listeners once. On each bind it submits the item's articles, then restores the inner
 * layout manager state stored in DelegateStateHolder under layoutId.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import dz.AdapterDelegate
import dz.AdapterItem
import dz.AdapterItemCallback
import dz.AdapterViewHolder
import dz.ArticlesAdapterItem
import dz.DelegateStateHolder
import jx.LayoutArticlesDashboardBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.dashboard.adapter.observeRvState
import ru.ixvaza.app.presentation.dashboard.news.NewsFeedAdapter
import ru.ixvaza.dashboard.model.NewsFeedItem
import rx.configure

class DashboardBestOffersDelegate(
    private val adapterProvider: hs.a_2<NewsFeedAdapter>,
) : AdapterDelegate {

    override val layoutId: Int
        get() = R.layout.layout_articles_dashboard

    /**
     * isSameId returns true, so any two article items are matched as the same row and content
     * equality alone decides an update.
     */
    override val diffCallback: AdapterItemCallback<*> = ArticlesDiffCallback()

    /**
     * Both callbacks are copied into each holder when it is created, so reassigning them reaches
     * only holders created later.
     */
    var onItemClick: (NewsFeedItem) -> Unit = {}
    var onWatchAllClick: () -> Unit = {}

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        stateHolder: DelegateStateHolder,
    ): AdapterViewHolder<*> {
        val binding = LayoutArticlesDashboardBinding.inflate(layoutInflater, parent, false)
        val adapter = adapterProvider.get()
        return ViewHolder(binding, stateHolder, adapter, onItemClick, onWatchAllClick)
    }

    override fun isForViewType(item: AdapterItem): Boolean {
        return item is ArticlesAdapterItem
    }

    private class ArticlesDiffCallback : AdapterItemCallback<ArticlesAdapterItem>() {

        override fun isContentEqual(oldItem: ArticlesAdapterItem, newItem: ArticlesAdapterItem): Boolean {
            return oldItem == newItem
        }

        override fun isSameId(oldItem: ArticlesAdapterItem, newItem: ArticlesAdapterItem): Boolean {
            return true
        }
    }

    /**
     * Declared inner so that it can read the delegate's layoutId and use it as its state key.
     */
    inner class ViewHolder(
        private val binding: LayoutArticlesDashboardBinding,
        private val stateHolder: DelegateStateHolder,
        private val adapter: NewsFeedAdapter,
        onItemClick: (NewsFeedItem) -> Unit,
        onWatchAllClick: () -> Unit,
    ) : AdapterViewHolder<ArticlesAdapterItem>(binding.root) {

        init {
            adapter.setOnItemClickListener(onItemClick)
            // The top padding becomes padding_8 and the bottom padding becomes zero, while left
            // and right padding stay as inflated.
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.resources.getDimensionPixelOffset(R.dimen.padding_8),
                binding.root.paddingRight,
                0
            )
            // The cast needs margin layout params from the list's parent; only the top margin is
            // changed, to margin_8.
            binding.recyclerViewArticles.layoutParams =
                (binding.recyclerViewArticles.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    setMargins(
                        leftMargin,
                        binding.root.resources.getDimensionPixelOffset(R.dimen.margin_8),
                        rightMargin,
                        bottomMargin
                    )
                }
            binding.recyclerViewArticles.adapter = adapter
            binding.recyclerViewArticles.configure(
                smoothScroll = true,
                nestedScroll = true,
            )
            binding.watchAll.setOnClickListener { onWatchAllClick() }
            binding.shimmer.startShimmer()
            observeRvState(binding.recyclerViewArticles, ::saveState)
        }

        /**
         * Keyed by layoutId, not adapter position, so every holder from this delegate writes and
         * reads one shared slot.
         */
        private fun saveState() {
            stateHolder.saveState(
                statePosition = layoutId,
                state = binding.recyclerViewArticles.layoutManager?.onSaveInstanceState(),
            )
        }

        private fun submitArticles(articles: List<NewsFeedItem>) {
            // Restores after every submitted list, not only the first, so each bind returns the
            // list to the last saved scroll state.
            adapter.submitList(articles) {
                binding.recyclerViewArticles.layoutManager?.onRestoreInstanceState(
                    stateHolder.restore(layoutId)
                )
            }
        }

        override fun bind(item: ArticlesAdapterItem) {
            super.bind(item)
            submitArticles(item.articles)
        }

        override fun bind(item: ArticlesAdapterItem, payloads: List<Any>) {
            super.bind(item, payloads)
            submitArticles(item.articles)
        }

        /**
         * Saves state even if the list was left mid-scroll, when observeRvState would not have
         * saved it.
         */
        override fun onRecycled() {
            saveState()
        }
    }
}
