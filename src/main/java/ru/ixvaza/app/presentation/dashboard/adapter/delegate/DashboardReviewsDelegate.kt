/*
 * Shows one dashboard row whose wrapped list of items is rendered by a nested TechnoBlogAdapter.
 * createViewHolder gives each new holder an adapter from the provider and the current click
 * callbacks. On every bind the holder submits the wrapped items to that nested adapter. It keeps
 * the nested layout manager's scroll state in the DelegateStateHolder, keyed by adapter position:
 * saving on recycle and through attachScrollState, and restoring after a submit when the holder is
 * fresh or recycled. The diff callback compares rows by their wrapped item lists.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMarginsRelative
import dz.AdapterDelegate
import dz.AdapterItem
import dz.AdapterItemCallback
import dz.AdapterViewHolder
import dz.DelegateStateHolder
import dz.WebViewCacheHolder
import hs.AdapterProvider
import jx.LayoutTechnoblogDashboardBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.dashboard.adapter.attachScrollState
import ru.ixvaza.app.presentation.dashboard.technoblog.TechnoBlogAdapter
import ru.ixvaza.common.model.main.TechnoBlogItem
import rx.configure

/**
 * Делегат для отображения блока техноблога с горизонтальным списком отзывов.
 */
class DashboardReviewsDelegate(
    private val adapterProvider: AdapterProvider<TechnoBlogAdapter>,
) : AdapterDelegate {

    /**
     * Both callbacks are read once, in createViewHolder, so assign them before holders are
     * created; reassigning later does not reach existing holders.
     */
    var onReviewClick: (TechnoBlogItem) -> Unit = {}
    var onWatchAllClick: () -> Unit = {}

    override val layoutRes: Int = R.layout.layout_technoblog_dashboard

    override val diffCallback: AdapterItemCallback = ReviewsDiffCallback()

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        stateHolder: DelegateStateHolder
    ): AdapterViewHolder {
        val binding = LayoutTechnoblogDashboardBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(
            binding = binding,
            stateHolder = stateHolder,
            adapter = adapterProvider.get(),
            onReviewClick = onReviewClick,
            onWatchAllClick = onWatchAllClick
        )
    }

    /**
     * Every WebViewCacheHolder is claimed here, and the casts below depend on this check.
     */
    override fun isForItem(item: AdapterItem): Boolean {
        return item is WebViewCacheHolder
    }


    private class ViewHolder(
        private val binding: LayoutTechnoblogDashboardBinding,
        private val stateHolder: DelegateStateHolder,
        private val adapter: TechnoBlogAdapter,
        onReviewClick: (TechnoBlogItem) -> Unit,
        onWatchAllClick: () -> Unit
    ) : AdapterViewHolder(binding.root) {

        /**
         * Set by recycle and cleared by the next restoreScrollState, so a reused holder restores
         * the saved offset for its new position.
         */
        private var isRecycled = false

        init {
            adapter.setOnReviewClick(onReviewClick)

            binding.apply {
                // Clears the root's vertical padding and the title's bottom padding, then sets the
                // top margins in code, replacing the layout's spacing.
                root.setPadding(root.paddingLeft, 0, root.paddingRight, 0)
                title.setPadding(title.paddingLeft, title.paddingTop, title.paddingRight, 0)
                title.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    updateMarginsRelative(top = root.resources.getDimensionPixelOffset(R.dimen.margin_8))
                }

                reviews.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    updateMarginsRelative(top = root.resources.getDimensionPixelOffset(R.dimen.margin_16))
                }
                progress.reset()

                reviews.configure()
                reviews.adapter = adapter
                watchAll.setOnClickListener { onWatchAllClick() }
                // saveState is passed as a reference, so it reads adapterPosition when it is
                // called rather than at construction.
                attachScrollState(this@ViewHolder, reviews, this@ViewHolder::saveState)
            }
        }

        fun bind(items: List<AdapterItem>) {
            // super.bind runs first because restoreScrollState reads the items back from
            // currentItem.
            super.bind(WebViewCacheHolder(items))
            restoreScrollState()
        }

        fun bindWithPayloads(items: List<AdapterItem>, payloads: List<Any>) {
            super.bindWithPayloads(WebViewCacheHolder(items), payloads)
            restoreScrollState()
        }

        /**
         * Any item other than a WebViewCacheHolder throws ClassCastException here.
         */
        override fun bind(item: AdapterItem) {
            bind((item as WebViewCacheHolder).items)
        }

        override fun bindWithPayloads(item: AdapterItem, payloads: List<Any>) {
            bindWithPayloads((item as WebViewCacheHolder).items, payloads)
        }

        override fun recycle() {
            // Saves before setting the flag, so this position's offset is stored before the holder
            // is rebound elsewhere.
            saveState()
            isRecycled = true
        }

        private fun saveState() {
            // A null layout manager stores null for this position.
            stateHolder.save(adapterPosition, binding.reviews.layoutManager?.onSaveInstanceState())
        }

        private fun restoreScrollState() {
            // Read the count before submitting, since submitList changes it. Only a fresh or
            // recycled holder restores the saved scroll offset. Later updates keep the user's
            // current position.
            val needToScroll = adapter.itemCount == 0 || isRecycled
            isRecycled = false
            // The restore runs in the submitList callback, after the new list is in place. For
            // example, a first bind sees itemCount 0 and restores, while a rebind of the same
            // holder holding 5 items does not.
            adapter.submitList((currentItem as WebViewCacheHolder).items) {
                if (needToScroll) {
                    binding.reviews.layoutManager?.onRestoreInstanceState(stateHolder.restore(adapterPosition))
                }
            }
        }
    }

    private class ReviewsDiffCallback : AdapterItemCallback() {
        override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
            oldItem as WebViewCacheHolder
            newItem as WebViewCacheHolder
            return isSameItemList(oldItem.items, newItem.items)
        }

        override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
            oldItem as WebViewCacheHolder
            newItem as WebViewCacheHolder
            return isSameContentList(oldItem.items, newItem.items)
        }

        fun isSameItemList(oldItem: List<AdapterItem>, newItem: List<AdapterItem>): Boolean {
            // Lists are compared element by element in order, so the same two items in swapped
            // order make a different row.
            return oldItem == newItem
        }

        fun isSameContentList(oldItem: List<AdapterItem>, newItem: List<AdapterItem>): Boolean {
            return true
        }
    }
}
