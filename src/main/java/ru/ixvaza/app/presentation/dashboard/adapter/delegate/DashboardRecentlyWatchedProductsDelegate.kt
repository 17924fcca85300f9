/*
 * Shows a RecentlyWatchedItem as a row holding a nested product list. Each view holder gets a
 * ProductSmallPreviewAdapter from the provider, wires the delegate's click callbacks into it, and
 * on every bind swaps in the item's product list. The callbacks are read when a holder is created,
 * so they must be assigned before the outer list creates its holders; reassigning them later
 * leaves existing holders using the old lambdas.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup

import dz.AdapterDelegate
import dz.AdapterItem
import dz.AdapterItemCallback
import dz.AdapterViewHolder
import dz.DelegateStateHolder
import dz.RecentlyWatchedItem

import hs.AdapterProvider

import jx.RecentlyWatchedProductsBinding

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label

import rx.configureRecyclerView

class DashboardRecentlyWatchedProductsDelegate(
    private val adapterProvider: AdapterProvider<ProductSmallPreviewAdapter>
) : AdapterDelegate {

    /**
     * Each callback defaults to a no-op, so clicks are simply ignored until the screen assigns a
     * handler.
     */
    var onItemClick: (product: ShortProduct) -> Unit = {}
    var onCartClick: (product: ShortProduct, status: CartStatusEnum) -> Unit = { _, _ -> }
    var onCompareClick: (product: ShortProduct, isAdded: Boolean) -> Unit = { _, _ -> }
    var onFavoritesClick: (product: ShortProduct, isAdded: Boolean) -> Unit = { _, _ -> }
    var onSubscribePriceClick: (product: ShortProduct) -> Unit = {}
    var onPersonalPriceClick: (product: ShortProduct) -> Unit = {}
    var onLabelClick: (product: ShortProduct, label: ProductV2Label) -> Unit = { _, _ -> }

    override val layoutId: Int = R.layout.item_dashboard_recently_watched_products

    /**
     * Items match only when equals reports them equal, so contents can then be treated as
     * unchanged; an item whose equals differs is never matched as the same item.
     */
    override val diffCallback = object : AdapterItemCallback<RecentlyWatchedItem>() {

        override fun areItemsTheSame(oldItem: RecentlyWatchedItem, newItem: RecentlyWatchedItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: RecentlyWatchedItem,
            newItem: RecentlyWatchedItem
        ): Boolean {
            return true
        }
    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        stateHolder: DelegateStateHolder
    ): AdapterViewHolder<RecentlyWatchedItem> {
        val binding = RecentlyWatchedProductsBinding.inflate(layoutInflater, parent, false)
        // Each holder keeps this adapter for its whole life and feeds it on every bind.
        val adapter = adapterProvider.get()
        return RecentlyWatchedViewHolder(
            binding,
            adapter,
            onItemClick,
            onCartClick,
            onCompareClick,
            onFavoritesClick,
            onSubscribePriceClick,
            onPersonalPriceClick,
            onLabelClick
        )
    }

    override fun isForViewType(item: AdapterItem): Boolean {
        return item is RecentlyWatchedItem
    }

    /**
     * The callbacks come in as constructor values, so this holder keeps the lambdas current at
     * creation time.
     */
    private inner class RecentlyWatchedViewHolder(
        binding: RecentlyWatchedProductsBinding,
        private val adapter: ProductSmallPreviewAdapter,
        onItemClick: (ShortProduct) -> Unit,
        onCartClick: (ShortProduct, CartStatusEnum) -> Unit,
        onCompareClick: (ShortProduct, Boolean) -> Unit,
        onFavoritesClick: (ShortProduct, Boolean) -> Unit,
        onSubscribePriceClick: (ShortProduct) -> Unit,
        onPersonalPriceClick: (ShortProduct) -> Unit,
        onLabelClick: (product: ShortProduct, label: ProductV2Label) -> Unit
    ) : AdapterViewHolder<RecentlyWatchedItem>(binding.root) {
        init {
            // All adapter settings are applied before the adapter is attached to the RecyclerView.
            adapter.isVertical = false
            adapter.onItemClick = onItemClick
            adapter.onCartClick = onCartClick
            adapter.onCompareClick = onCompareClick
            adapter.onFavoritesClick = onFavoritesClick
            adapter.onSubscribePriceClick = onSubscribePriceClick
            adapter.onPersonalPriceClick = onPersonalPriceClick
            adapter.onLabelClick = onLabelClick
            configureRecyclerView(binding.products)
            binding.products.setAdapter(adapter)
        }

        override fun bind(item: RecentlyWatchedItem) {
            super.bind(item)
            // The whole product list is replaced on each bind.
            adapter.items = item.products
        }

        override fun bindWithPayloads(item: RecentlyWatchedItem, payloads: List<Any>) {
            super.bindWithPayloads(item, payloads)
            // Payloads are not inspected, so a partial rebind does the same work as a full bind.
            adapter.items = item.products
        }
    }
}
