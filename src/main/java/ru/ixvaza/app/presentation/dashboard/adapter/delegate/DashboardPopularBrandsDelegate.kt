/*
 * Shows a PopularBrandsItem as a dashboard row with a nested brand list and a "watch all" button.
 * The delegate claims items by type, inflates the row, gets a BrandAdapter from the provider and
 * passes both click callbacks to a new view holder. The callbacks are copied when each holder is
 * created, so set them before rows are built. Binding replaces the nested adapter's items with the
 * item's brands.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import dz.AdapterDelegate
import dz.AdapterItem
import dz.AdapterItemCallback
import dz.AdapterViewHolder
import dz.DelegateStateHolder
import dz.PopularBrandsItem
import hs.AdapterProvider
import jx.ItemDashboardPopularBrandsBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.search.adapter.brands.BrandAdapter
import ru.ixvaza.search.model.BrandData
import rx.configure

class DashboardPopularBrandsDelegate(
    private val adapterProvider: AdapterProvider<BrandAdapter>
) : AdapterDelegate {

    override val layoutRes = R.layout.item_dashboard_popular_brands
    override val diffCallback: AdapterItemCallback = PopularBrandsDiffCallback()

    /**
     * The lambda held here is copied into each holder when it is created, so reassigning it later
     * does not reach existing rows.
     */
    var onBrandClick: (BrandData) -> Unit = {}
    var onWatchAllClick: () -> Unit = {}

    override fun isForViewType(item: AdapterItem): Boolean {
        return item is PopularBrandsItem
    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        stateHolder: DelegateStateHolder
    ): AdapterViewHolder {
        val binding = ItemDashboardPopularBrandsBinding.inflate(
            layoutInflater, parent, false
        )
        // Each holder keeps the adapter returned here for its whole life; binding only swaps its
        // items.
        val adapter: BrandAdapter = adapterProvider.get()
        return PopularBrandsViewHolder(binding, adapter, onBrandClick, onWatchAllClick)
    }

    private class PopularBrandsViewHolder(
        private val binding: ItemDashboardPopularBrandsBinding,
        private val brandAdapter: BrandAdapter,
        onBrandClick: (BrandData) -> Unit,
        onWatchAllClick: () -> Unit
    ) : AdapterViewHolder(binding.root) {

        init {
            brandAdapter.onBrandClick = onBrandClick
            binding.watchAll.setOnClickListener {
                onWatchAllClick()
            }
            binding.brands.adapter = brandAdapter
            configure(binding.brands, 3)
        }

        override fun bind(item: AdapterItem) {
            // Throws ClassCastException for any other item type; isForViewType keeps other types
            // out.
            item as PopularBrandsItem
            super.bind(item)
            brandAdapter.items = item.brands
        }

        /**
         * Payloads are ignored: a partial rebind resets the whole brand list just like a full
         * bind.
         */
        override fun bind(item: AdapterItem, payloads: MutableList<Any>) {
            item as PopularBrandsItem
            super.bind(item, payloads)
            brandAdapter.items = item.brands
        }
    }

    private class PopularBrandsDiffCallback : AdapterItemCallback() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            oldItem as PopularBrandsItem
            newItem as PopularBrandsItem
            // The brand list itself is the identity, so any change to it makes the diff treat the
            // row as a new item rather than an update.
            return oldItem.brands == newItem.brands
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Because matching items are always equal in content, an unchanged brand list never
            // triggers a rebind.
            return true
        }
    }
}
