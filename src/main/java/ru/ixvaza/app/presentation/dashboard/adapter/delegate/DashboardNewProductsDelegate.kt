/*
 * Builds and binds a dashboard row that shows new products in a nested horizontal RecyclerView.
 * The delegate gives each view holder an adapter from the provider, the optional shared view pool
 * and the click callbacks as they stand at creation time, so these must be assigned before holders
 * are created. On every bind the holder submits the item's products to its inner adapter and, once
 * the list is committed, may restore a scroll state kept in the DelegateStateHolder. That state is
 * saved on recycle and through attachStateSaver, and ProductDiffCallback decides row identity by
 * comparing product lists.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.t_2

import databinding.ItemDashboardNewProductsBinding

import delegates.AdapterDelegate
import delegates.AdapterItem
import delegates.AdapterItemCallback
import delegates.AdapterViewHolder
import delegates.DashboardNewProductsItem
import delegates.DelegateStateHolder

import extensions.RecyclerViewConfigurer

import providers.AdapterProvider

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.dashboard.adapter.attachStateSaver
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewAdapter
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label

class DashboardNewProductsDelegate(
    private val adapterProvider: AdapterProvider<ProductMediumPreviewAdapter>,
) : AdapterDelegate {
    
    override val layoutId: Int = R.layout.item_dashboard_new_products
    
    override val diffCallback: AdapterItemCallback = ProductDiffCallback()
    
    /**
     * Read only inside createViewHolder, so a pool assigned after holders exist reaches only
     * holders created later.
     */
    var recycledViewPool: RecyclerView.RecycledViewPool? = null
    
    /**
     * These lambdas are passed into each holder when it is created, so reassigning one later does
     * not change holders that already exist.
     */
    var onItemClick: (ShortProduct) -> Unit = {}
    var onCompareClick: (ShortProduct, Boolean) -> Unit = { _, _ -> }
    var onCartClick: (ShortProduct, CartStatusEnum) -> Unit = { _, _ -> }
    var onFavoritesClick: (ShortProduct, Boolean) -> Unit = { _, _ -> }
    var onInquirePriceClick: (ShortProduct) -> Unit = {}
    var onSubscribePriceClick: (ShortProduct) -> Unit = {}
    var onPersonalPriceClick: (ShortProduct) -> Unit = {}
    var onLabelClick: (ShortProduct, ProductV2Label) -> Unit = { _, _ -> }
    
    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        stateHolder: DelegateStateHolder,
    ): AdapterViewHolder {
        // Asks the provider for an adapter once per holder; that adapter stays with the holder
        // across all its later binds.
        return ViewHolder(
            binding = ItemDashboardNewProductsBinding.inflate(layoutInflater, parent, false),
            stateHolder = stateHolder,
            adapter = adapterProvider.get(),
            recycledViewPool = recycledViewPool,
            onItemClick = onItemClick,
            onCompareClick = onCompareClick,
            onCartClick = onCartClick,
            onFavoritesClick = onFavoritesClick,
            onInquirePriceClick = onInquirePriceClick,
            onSubscribePriceClick = onSubscribePriceClick,
            onPersonalPriceClick = onPersonalPriceClick,
            onLabelClick = onLabelClick,
        )
    }
    
    override fun isForViewType(item: AdapterItem): Boolean {
        return item is DashboardNewProductsItem
    }
    
    class ViewHolder(
        private val binding: ItemDashboardNewProductsBinding,
        private val stateHolder: DelegateStateHolder,
        private val adapter: ProductMediumPreviewAdapter,
        recycledViewPool: RecyclerView.RecycledViewPool?,
        onItemClick: (ShortProduct) -> Unit,
        onCompareClick: (ShortProduct, Boolean) -> Unit,
        onCartClick: (ShortProduct, CartStatusEnum) -> Unit,
        onFavoritesClick: (ShortProduct, Boolean) -> Unit,
        onInquirePriceClick: (ShortProduct) -> Unit,
        onSubscribePriceClick: (ShortProduct) -> Unit,
        onPersonalPriceClick: (ShortProduct) -> Unit,
        onLabelClick: (ShortProduct, ProductV2Label) -> Unit,
    ) : AdapterViewHolder(binding.root) {
        
        /**
         * Set in onRecycled and cleared on the next bind, it forces a restore of the stored scroll
         * even when the inner adapter already holds products.
         */
        private var isRecycled = false
        
        init {
            // Inner adapter setup runs once per holder rather than per bind, since the same
            // adapter is reused for every item the holder shows.
            adapter.setUseStableIds(false)
            adapter.setSelectionEnabled(false)
            adapter.setOnItemClick(onItemClick)
            adapter.setOnCompareClick(onCompareClick)
            adapter.setOnCartClick(onCartClick)
            adapter.setOnFavoritesClick(onFavoritesClick)
            adapter.setOnInquirePriceClick(onInquirePriceClick)
            adapter.setOnSubscribePriceClick(onSubscribePriceClick)
            adapter.setOnPersonalPriceClick(onPersonalPriceClick)
            adapter.setOnLabelClick(onLabelClick)
            
            // When a pool is given, inner lists in different rows share it, so product views from
            // one row can be reused by another.
            recycledViewPool?.let { binding.recycler.setRecycledViewPool(it) }
            RecyclerViewConfigurer.configure(binding.recycler)
            
            binding.recycler.adapter = adapter
            
            // SnapHelper для списка
            t_2().b(binding.recycler)
            
            // Hands saveState to attachStateSaver so scroll state can also be stored at points
            // other than onRecycled.
            attachStateSaver(recyclerView = binding.recycler, saveState = ::saveState)
        }
        
        override fun bind(item: AdapterItem) {
            // The cast throws for any other item type; isForViewType limits this delegate to
            // DashboardNewProductsItem.
            super.bind(item as DashboardNewProductsItem)
            applyPendingScrollState()
        }
        
        override fun bindWithPayloads(item: AdapterItem, payloads: List<Any>) {
            super.bindWithPayloads(item as DashboardNewProductsItem, payloads)
            applyPendingScrollState()
        }
        
        /**
         * Saving before setting the flag means the next bind finds fresh state and is told to
         * restore it.
         */
        override fun onRecycled() {
            saveState()
            isRecycled = true
        }
        
        private fun saveState() {
            // Stores the inner layout manager's state under the value of n(); a missing layout
            // manager stores null.
            val position = n()
            val layoutManager = binding.recycler.layoutManager
            stateHolder.saveScrollState(position, layoutManager?.onSaveInstanceState())
        }
        
        private fun applyPendingScrollState() {
            // Captured before submitList, because after it the count is no longer zero. The saved
            // scroll is restored only when an empty inner adapter gets its first list or the holder
            // was recycled since its last bind. Rebinding a holder that already shows products keeps
            // the current scroll position instead of jumping back to the stored one.
            val shouldRestoreLayout = adapter.itemCount == 0 || isRecycled
            isRecycled = false
            val item = currentItem as DashboardNewProductsItem
            // Restoring inside the commit callback means the layout manager already holds the new
            // products when the saved state is applied.
            adapter.submitList(item.products) {
                restoreLayoutState(shouldRestoreLayout)
            }
        }
        
        /**
         * Example: first bind with itemCount 0 gives true and the saved scroll is applied; a
         * rebind with 10 products and no recycle gives false and returns here.
         */
        private fun restoreLayoutState(shouldRestoreLayout: Boolean) {
            if (!shouldRestoreLayout) return
            val layoutManager = binding.recycler.layoutManager
            // Reads back the state saved under n(), which must match the key used in saveState for
            // the scroll to come back.
            layoutManager?.onRestoreInstanceState(stateHolder.restoreScrollState(n()))
        }
    }
    
    private class ProductDiffCallback : AdapterItemCallback() {
        override fun areItemsSame(
            oldItem: Any,
            newItem: Any,
        ): Boolean {
            // Unwraps both items and compares only their product lists.
            return areItemsSame(
                oldItem = (oldItem as DashboardNewProductsItem).products,
                newItem = (newItem as DashboardNewProductsItem).products,
            )
        }
        
        override fun areContentsSame(
            oldItem: Any,
            newItem: Any,
        ): Boolean {
            return areContentsSame(
                oldItem = (oldItem as DashboardNewProductsItem).products,
                newItem = (newItem as DashboardNewProductsItem).products,
            )
        }
        
        /**
         * Lists are equal when they have the same size and pairwise-equal products in the same
         * order.
         */
        fun areItemsSame(
            oldItem: List<ShortProduct>,
            newItem: List<ShortProduct>,
        ): Boolean {
            return oldItem == newItem
        }
        
        /**
         * Since rows already count as the same only when their lists are equal, reporting equal
         * contents here hides no change in the product list.
         */
        fun areContentsSame(
            oldItem: List<ShortProduct>,
            newItem: List<ShortProduct>,
        ): Boolean {
            return true
        }
    }
}
