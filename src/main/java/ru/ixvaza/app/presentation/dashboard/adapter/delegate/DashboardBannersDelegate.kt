/*
 * Shows a dashboard banner row as a horizontal list and keeps its scroll state across recycling.
 * The delegate matches BannerAdapterItem entries and gives each ViewHolder an adapter from
 * adapterProvider and the current click callback. The holder submits banners that have pages on
 * each bind. It saves the layout manager state to DelegateStateHolder, keyed by adapter position,
 * and restores it only into an empty inner adapter.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.t_2
import dz.AdapterDelegate
import dz.AdapterItem
import dz.AdapterItemCallback
import dz.AdapterViewHolder
import dz.BannerAdapterItem
import dz.DelegateStateHolder
import jx.ItemDashboardBannersBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.dashboard.adapter.observeRvState
import ru.ixvaza.app.presentation.dashboard.bannners.top.TopBannerAdapter
import ru.ixvaza.common.model.main.BannerItem

class DashboardBannersDelegate(
    private val adapterProvider: hs.a_2<TopBannerAdapter>,
) : AdapterDelegate {

    override val layoutId: Int
        get() = R.layout.item_dashboard_banners

    /**
     * Because isSameId always returns true, two banner items are always matched as the same row,
     * and only content equality decides an update.
     */
    override val diffCallback: AdapterItemCallback<*> = BannerDiffCallback()

    /**
     * Each holder receives the value at creation, so changing this later affects only holders
     * created afterwards.
     */
    var onBannerClick: (item: BannerItem) -> Unit = {}

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        stateHolder: DelegateStateHolder,
    ): AdapterViewHolder<*> {
        val binding = ItemDashboardBannersBinding.inflate(layoutInflater, parent, false)
        val adapter = adapterProvider.get()
        return ViewHolder(binding, stateHolder, adapter, onBannerClick)
    }

    override fun isForViewType(item: AdapterItem): Boolean {
        return item is BannerAdapterItem
    }

    private class BannerDiffCallback : AdapterItemCallback<BannerAdapterItem>() {

        override fun isContentEqual(oldItem: BannerAdapterItem, newItem: BannerAdapterItem): Boolean {
            return oldItem == newItem
        }

        override fun isSameId(oldItem: BannerAdapterItem, newItem: BannerAdapterItem): Boolean {
            return true
        }
    }

    class ViewHolder(
        private val binding: ItemDashboardBannersBinding,
        private val stateHolder: DelegateStateHolder,
        private val adapter: TopBannerAdapter,
        onBannerClick: (item: BannerItem) -> Unit,
    ) : AdapterViewHolder<BannerAdapterItem>(binding.root) {

        /**
         * Wiring is done once per holder rather than per bind, so rebinding does not stack
         * listeners on the inner list.
         */
        init {
            binding.recycler.setAdapter(adapter)
            binding.recycler.addOnScrollListener(createScrollListener())
            binding.indicator.attachToRecyclerView(binding.recycler)
            adapter.onBannerClickListener = onBannerClick
            t_2().b(binding.recycler)
            observeRvState(binding.recycler, ::saveState)
        }

        // Preloads the image of the following banner whenever the visible position changes
        private fun createScrollListener(): RecyclerView.OnScrollListener {
            return object : RecyclerView.OnScrollListener() {

                private var position = 0

                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = rv.layoutManager as? LinearLayoutManager
                    if (layoutManager == null) return
                    val pos = layoutManager.a2()
                    // Negative indexes are skipped and repeats are ignored. For example, a change
                    // from 2 to 3 reads items[4], and with only four items getOrNull gives null
                    // and nothing is loaded.
                    if (pos >= 0 && pos != position) {
                        position = pos

                        val banner = item
                        val nextImage = banner.banner.items.getOrNull(position + 1)?.url
                        if (nextImage != null) {
                            val ctx = rv.context
                            l7.a_2.a(ctx).a(
                                v7.h_2.a_2(ctx).d(nextImage).a()
                            )
                        }
                    }
                }
            }
        }

        /**
         * Keyed by bindingAdapterPosition, so each banner row keeps its own slot; a missing layout
         * manager stores null.
         */
        private fun saveState() {
            stateHolder.saveState(
                statePosition = bindingAdapterPosition,
                state = binding.recycler.layoutManager?.onSaveInstanceState(),
            )
        }

        private fun submitBanners() {
            // Read before submitList fills the adapter, so only a first fill restores state, and
            // rebinding a filled list keeps the current scroll.
            val needToRestore = adapter.itemCount == 0
            val banner = item
            val banners = banner.banner.items.filter { it.pages.isNotEmpty() }
            // Restoring in the commit callback runs after the new rows exist.
            adapter.submitList(banners) {
                if (needToRestore) {
                    binding.recycler.layoutManager?.onRestoreInstanceState(
                        stateHolder.restore(bindingAdapterPosition)
                    )
                }
            }
        }

        override fun bind(item: BannerAdapterItem) {
            super.bind(item)
            submitBanners()
        }

        override fun bind(item: BannerAdapterItem, payloads: List<Any>) {
            super.bind(item, payloads)
            submitBanners()
        }

        /**
         * Catches state that the idle-only callback in observeRvState has not saved.
         */
        override fun onRecycled() {
            saveState()
        }
    }
}
