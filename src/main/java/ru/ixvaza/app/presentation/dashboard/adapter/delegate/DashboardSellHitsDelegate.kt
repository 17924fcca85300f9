/*
 * Renders a ProductListItem as a dashboard row that holds its own nested RecyclerView of product
 * previews. The delegate builds one ViewHolder per row and hands it a nested adapter from the
 * AdapterProvider, the shared view pool and the click callbacks. Each bind pushes the item's
 * product list into the nested adapter. On first fill or after recycling, it then restores the
 * layout manager's scroll state from the DelegateStateHolder. Scroll state is written back when
 * the row is recycled and through attachSaveStateListener, and the diff callback compares rows by
 * their product lists.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.t_2
import dz.AdapterDelegate
import dz.AdapterItem
import dz.AdapterItemCallback
import dz.AdapterViewHolder
import dz.DelegateStateHolder
import dz.ProductListItem
import hs.AdapterProvider
import jx.ItemDashboardSellHitsBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.dashboard.adapter.attachSaveStateListener
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewAdapter
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import rx.configure

class DashboardSellHitsDelegate(private val adapterProvider: AdapterProvider) : AdapterDelegate {

    override val layoutId = R.layout.item_dashboard_sell_hits
    override val diffCallback: AdapterItemCallback = ItemDiffCallback()

    /**
     * Read only in createViewHolder, so set it before rows are created; when null, each nested
     * recycler keeps its own default pool instead of sharing item views across rows.
     */
    var recycledViewPool: RecyclerView.RecycledViewPool? = null

    /**
     * All callbacks are copied into each holder when it is created, so reassigning them later does
     * not reach holders that already exist.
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
        val binding = ItemDashboardSellHitsBinding.inflate(layoutInflater, parent, false)
        // Each holder asks adapterProvider for the nested adapter it will own and configure in its
        // init block.
        return ViewHolder(
            binding = binding,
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

    /**
     * Only ProductListItem is claimed, and the casts in bind and in the diff callback rely on
     * this.
     */
    override fun isForViewType(item: AdapterItem): Boolean = item is ProductListItem

    private class ViewHolder(
        private val binding: ItemDashboardSellHitsBinding,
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
         * Set on recycle so the next bind treats the nested list as empty and restores saved
         * scroll, even though the adapter still holds the previous row's items.
         */
        private var isRecycled = false

        init {
            // The nested adapter is configured once per holder, and every click is forwarded
            // unchanged to the delegate's handlers.
            adapter.isDragEnabled = false
            adapter.isAnimationsEnabled = false
            adapter.onItemClick = onItemClick
            adapter.onCompareClick = onCompareClick
            adapter.onCartClick = onCartClick
            adapter.onFavoritesClick = onFavoritesClick
            adapter.onInquirePriceClick = onInquirePriceClick
            adapter.onSubscribePriceClick = onSubscribePriceClick
            adapter.onPersonalPriceClick = onPersonalPriceClick
            adapter.onLabelClick = onLabelClick

            recycledViewPool?.let { binding.recycler.setRecycledViewPool(it) }
            configure(binding.recycler)
            binding.recycler.adapter = adapter
            t_2().b(binding.recycler)
            // Registers saveState so scroll state is also stored at times other than recycling.
            attachSaveStateListener(binding.recycler, ::saveState)
        }

        override fun bind(item: AdapterItem) {
            super.bind(item as ProductListItem)
            rebindAndRestore()
        }

        override fun bind(item: AdapterItem, payloads: List<Any>) {
            super.bind(item as ProductListItem, payloads)
            rebindAndRestore()
        }

        override fun onViewRecycled() {
            // Save runs before the flag is set, so this row's current scroll is stored before the
            // holder is reused for another item.
            saveState()
            isRecycled = true
        }

        private fun saveState() {
            // State is stored under the key returned by n(), the same key restoreScrollIfNeeded
            // reads with; with no layout manager, null is saved.
            val pos = n()
            val position = binding.recycler.layoutManager?.onSaveInstanceState()
            stateHolder.save(pos, position)
        }

        private fun rebindAndRestore() {
            // For example, on the first bind itemCount is 0, so this is true; a rebind with 5
            // items and no recycle gives false; after onViewRecycled it is true again even with 5
            // items.
            val wasEmpty = adapter.itemCount == 0 || isRecycled
            isRecycled = false
            // Restore runs in the completion callback, after the new items are in the adapter, so
            // the restored position applies to the filled list.
            adapter.updateItems((item as ProductListItem).items) {
                restoreScrollIfNeeded(wasEmpty, this)
            }
        }

        companion object {
            // The saved scroll state is only applied when the list is filled for the first time or for a new row
            private fun restoreScrollIfNeeded(wasEmpty: Boolean, holder: ViewHolder) {
                // Scroll state is restored only when the nested adapter held no items before this
                // update or the holder was recycled since its last bind, so a rebind of an already
                // filled row keeps the user's current scroll
                // instead of jumping to the saved one.
                if (wasEmpty) {
                    // With no layout manager there is nothing to restore the state into.
                    val layoutManager = holder.binding.recycler.layoutManager ?: return
                    val position = holder.stateHolder.restore(holder.n())
                    layoutManager.onRestoreInstanceState(position)
                }
            }
        }
    }

    private class ItemDiffCallback : AdapterItemCallback() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Two rows count as the same item when ProductListItem.isSameItems reports that their
            // product lists match.
            return areItemListsEqual((oldItem as ProductListItem).items, (newItem as ProductListItem).items)
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return areContentsEqual((oldItem as ProductListItem).items, (newItem as ProductListItem).items)
        }

        fun areItemListsEqual(oldItem: List<ShortProduct>, newItem: List<ShortProduct>): Boolean {
            return ProductListItem.isSameItems(oldItem, newItem)
        }

        fun areContentsEqual(oldItem: List<ShortProduct>, newItem: List<ShortProduct>): Boolean {
            return true
        }
    }

}
