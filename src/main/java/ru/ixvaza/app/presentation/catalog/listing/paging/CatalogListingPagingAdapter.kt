/*
 * Shows a paged catalog listing in a RecyclerView, mixing product cards with a toolbar, banners, a
 * register prompt, search totals, text and search-category rows. getItemViewType maps each block
 * to a numeric code, onCreateViewHolder builds the matching holder with the click callbacks, and
 * onBindViewHolder binds the block to it. The update methods change blocks in place inside
 * snapshot() and then call notifyItemChanged, so rows redraw without new paging data. The product
 * layout depends on the shared viewMode, which both the view-type code and the toolbar binding
 * read.
 */
package ru.ixvaza.app.presentation.catalog.listing.paging

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.cart.CartItem
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.cart.findCartStatus
import ru.ixvaza.app.data.model.catalog.filter.CatalogImageFilterOption
import ru.ixvaza.app.data.model.catalog.listing.FastFilter
import ru.ixvaza.app.data.model.catalog.listing.ProductTypeViewing
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingBannerBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingProductBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingRegisterBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingSearchCategoriesBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingSearchTotalBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingTextBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingToolbarBlock
import ru.ixvaza.app.data.model.main.BannerItem
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.updatePrices
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.pickDisplayPrice as getFinalPrice
import ru.ixvaza.common.model.product.v2.ProductPriceInfo
import ru.ixvaza.app.presentation.catalog.listing.elements.CatalogListingBannerViewHolder
import ru.ixvaza.app.presentation.catalog.listing.elements.CatalogListingRegisterViewHolder
import ru.ixvaza.app.presentation.catalog.listing.elements.CatalogListingSearchTotalViewHolder
import ru.ixvaza.app.presentation.catalog.listing.elements.CatalogListingTextViewHolder
import ru.ixvaza.app.presentation.catalog.listing.elements.CatalogListingToolbarViewHolder
import ru.ixvaza.app.presentation.catalog.listing.elements.categories.CatalogListingSearchCategoriesViewHolder
import ru.ixvaza.app.presentation.dashboard.product.big.ProductBigPreviewViewHolder
import ru.ixvaza.app.presentation.dashboard.product.huge.ProductHugePreviewViewHolder

/**
 * The item callback for paging diffs comes from the injected factory; the adapter does not define
 * how blocks are compared.
 */
class CatalogListingPagingAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : PagingDataAdapter<CatalogListingBlock, RecyclerView.ViewHolder>(
    diffUtilItemCallbackFactory.itemCallback()
) {

    /**
     * Every callback defaults to a no-op. onCreateViewHolder passes the current lambda into each
     * holder, so a value assigned after holders exist does not reach those holders.
     */
    var onProductClick: ((ListingProduct) -> Unit) = {}
    var onCompareClick: ((ListingProduct, Boolean) -> Unit) = { _, _ -> }
    var onCartClick: ((ListingProduct, CartStatusEnum) -> Unit) = { _, _ -> }
    var onFavoritesClick: ((ListingProduct, Boolean) -> Unit) = { _, _ -> }
    var onCreditClick: ((ListingProduct, ProductV2CreditType) -> Unit) = { _, _ -> }
    var onInquirePriceClick: ((ListingProduct) -> Unit) = { _ -> }
    var onSubscribePriceClick: ((ListingProduct) -> Unit) = { _ -> }
    var onPersonalPriceClick: ((ListingProduct) -> Unit) = { _ -> }
    var onBannerClick: ((BannerItem) -> Unit) = { }
    var onViewTypeClick: ((ProductTypeViewing) -> Unit) = { _ -> }
    var onSortTypeClick: (() -> Unit) = { }
    var onFilterClick: (() -> Unit) = { }
    var onFastFilterClick: ((FastFilter) -> Unit) = { _ -> }
    var onSearchCategoryClick: ((CatalogListingSearchCategoriesBlock, CatalogImageFilterOption) -> Unit) =
        { _, _ -> }
    var onSearchCategoryCloseClick: (() -> Unit) = { }
    var onRegisterClick: (() -> Unit) = { }


    /**
     * The product view type is this enum's ordinal, so changing it changes which holder class
     * every product row needs.
     */
    private var viewMode = ProductTypeViewing.SMALL

    val currentViewMode: ProductTypeViewing
        get() = viewMode

    /**
     * For big and huge product holders, reads the holder's current image-slider position and
     * writes it onto the product in the first snapshot block with the same article. That way the
     * slide position stays on the model for later binds. Other holder types give no position data.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val imagePositionData = when (holder) {
            is ProductHugePreviewViewHolder -> holder.getImagePosition()
            is ProductBigPreviewViewHolder -> holder.getImagePosition()
            else -> null
        }

        var finded =
            snapshot().firstOrNull { (it as? CatalogListingProductBlock)?.dataExpanded?.listingProduct?.article == imagePositionData?.article }
        (finded as? CatalogListingProductBlock)?.dataExpanded?.listingProduct?.imageSliderPosition =
            imagePositionData?.position ?: 0
        super.onViewAttachedToWindow(holder)
    }

    /**
     * A mode change alters the view type of every product row, so the whole list is invalidated
     * and holders are recreated rather than rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setViewMode(newMode: ProductTypeViewing) {
        viewMode = newMode
        notifyDataSetChanged()
    }

    /**
     * Sets each product block's cart status from cartItems by article and rebinds only rows whose
     * status actually changed. Snapshot indices match adapter positions, and null placeholders
     * fail the type check and are skipped.
     */
    fun updateCartStatuses(cartItems: List<CartItem>) {
        snapshot().forEachIndexed { index, it ->
            if (it is CatalogListingProductBlock) {
                val cse = it.dataExpanded.cartStatus
                it.dataExpanded.cartStatus =
                    findCartStatus(it.dataExpanded.listingProduct.article, cartItems)
                if (cse != it.dataExpanded.cartStatus) {
                    notifyItemChanged(index, it)
                }
            }
        }
    }

    /**
     * Unlike the cart update, this rebinds every product row, even when its compared flag did not
     * change; contains is a linear scan of comparedIds for each row.
     */
    fun updateComparedIds(comparedIds: List<String>) {
        snapshot().forEachIndexed { index, it ->
            if (it is CatalogListingProductBlock) {
                it.dataExpanded.isCompared =
                    comparedIds.contains(it.dataExpanded.listingProduct.article)
                notifyItemChanged(index, it)
            }
        }
    }

    /**
     * Works the same way as updateComparedIds, but for the favorite flag: every product row is
     * notified whatever its old value was.
     */
    fun updateFavoriteIds(favoriteIds: List<String>) {
        snapshot().forEachIndexed { index, it ->
            if (it is CatalogListingProductBlock) {
                it.dataExpanded.isFavorite =
                    favoriteIds.contains(it.dataExpanded.listingProduct.article)
                notifyItemChanged(index, it)
            }
        }
    }

    /**
     * Replaces each product with a copy that has the new price info applied. It rebinds a row only
     * when the picked display price differs before and after. For example, if the display price
     * stays 1000 while other price fields change, the row is not redrawn.
     */
    fun updatePrices(updatedPriceInfoList: List<ProductPriceInfo>) {
        snapshot().forEachIndexed { index, it ->
            if (it is CatalogListingProductBlock) {
                val oldFinalPrice = it.dataExpanded.listingProduct.price.getFinalPrice()
                it.dataExpanded.listingProduct =
                    it.dataExpanded.listingProduct.updatePrices(
                        updatedPriceInfoList
                    )
                val newFinalPrice = it.dataExpanded.listingProduct.price.getFinalPrice()
                if (oldFinalPrice != newFinalPrice) {
                    notifyItemChanged(index, it)
                }
            }
        }
    }

    /**
     * Each null argument keeps the toolbar's current value, so updateToolbar(filterBadgeCount = 2)
     * changes only the filter badge count. The first toolbar block in the snapshot is mutated and
     * then rebound with itself as payload.
     */
    fun updateToolbar(
        name: String? = null,
        isAsc: Boolean? = null,
        filterBadgeCount: Int? = null,
        filters: List<FastFilter>? = null
    ) {
        val finded =
            snapshot().firstOrNull { it is CatalogListingToolbarBlock }
        val toolbar = finded as? CatalogListingToolbarBlock
        if (toolbar != null) {
            toolbar.sortTitle = name ?: toolbar.sortTitle
            toolbar.sortAsc = isAsc ?: toolbar.sortAsc
            toolbar.countFilters = filterBadgeCount ?: toolbar.countFilters
            toolbar.fastFilters = filters ?: toolbar.fastFilters
        }
        val index = snapshot().indexOfFirst { it is CatalogListingToolbarBlock }
        notifyItemChanged(index, finded)
    }

    /**
     * Reads snapshot() instead of getItem, so working out the type does not count as an item
     * access for Paging's load triggers. A null placeholder falls through to DEFAULT_VIEW_TYPE.
     * Product codes are viewMode ordinals 0 to 2, so the enum's order must line up with the holder
     * branches and stay clear of codes 3 to 8.
     */
    override fun getItemViewType(position: Int): Int {
        val item = snapshot()[position]
        return when (item) {
            is CatalogListingProductBlock -> viewMode.ordinal
            is CatalogListingToolbarBlock -> 4
            is CatalogListingRegisterBlock -> 5
            is CatalogListingSearchTotalBlock -> 6
            is CatalogListingTextBlock -> 7
            is CatalogListingBannerBlock -> 3
            is CatalogListingSearchCategoriesBlock -> 8
            else -> DEFAULT_VIEW_TYPE
        }
    }

    /**
     * getItem here does count as an access, so binding is what drives loading of nearby pages.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val item = getItem(position)

        when (viewType) {
            0 -> {
                if (item == null) return
                // If the holder is not the expected class, binding is skipped instead of throwing,
                // which covers a holder whose type no longer matches the current mode.
                val holder = holder as? CatalogListingMediumViewHolder ?: return
                holder.bind((item as CatalogListingProductBlock).dataExpanded)
            }

            1 -> {
                if (item == null) return
                val holder = holder as? ProductBigPreviewViewHolder ?: return
                holder.bind((item as CatalogListingProductBlock).dataExpanded)
            }

            2 -> {
                if (item == null) return
                val holder = holder as? ProductHugePreviewViewHolder ?: return
                holder.bind((item as CatalogListingProductBlock).dataExpanded)
            }

            3 -> {
                if (item == null) return
                val holder = holder as? CatalogListingBannerViewHolder ?: return
                holder.bind(item as CatalogListingBannerBlock)
            }

            4 -> {
                if (item == null) return
                val holder = holder as? CatalogListingToolbarViewHolder ?: return
                // The toolbar also receives viewMode, so its display follows the mode set by
                // setViewMode.
                holder.bind(item as CatalogListingToolbarBlock, viewMode)
            }

            5 -> {
                if (item == null) return
                val holder = holder as? CatalogListingRegisterViewHolder ?: return
                holder.bind(item as CatalogListingRegisterBlock)
            }

            6 -> {
                if (item == null) return
                val holder = holder as? CatalogListingSearchTotalViewHolder ?: return
                holder.bind(item as CatalogListingSearchTotalBlock)
            }

            7 -> {
                if (item == null) return
                val holder = holder as? CatalogListingTextViewHolder ?: return
                holder.bind(item as CatalogListingTextBlock)
            }

            8 -> {
                if (item == null) return
                val holder = holder as? CatalogListingSearchCategoriesViewHolder ?: return
                holder.bind(item as CatalogListingSearchCategoriesBlock)
            }


            else -> {
                // Code 9 builds a medium holder, but it is bound only when the item really is a
                // product block; any other item leaves the holder unbound.
                if (item == null) return
                val holder = holder as? CatalogListingMediumViewHolder ?: return
                holder.bind((item as? CatalogListingProductBlock)?.dataExpanded ?: return)
            }
        }
    }

    /**
     * The codes here must match getItemViewType; an unknown code falls back to the medium product
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 -> CatalogListingMediumViewHolder(
            parent,
            onProductClick,
            onFavoritesClick,
            onCompareClick,
            onCartClick,
            onInquirePriceClick,
            onSubscribePriceClick,
            onPersonalPriceClick
        )

        1 -> ProductBigPreviewViewHolder(
            parent,
            onProductClick,
            onFavoritesClick,
            onCompareClick,
            onCartClick,
            onInquirePriceClick,
            onSubscribePriceClick,
            onPersonalPriceClick
        )

        // Only the huge holder is given onCreditClick; the medium and big holders do not get it.
        2 -> ProductHugePreviewViewHolder(
            parent,
            onProductClick,
            onFavoritesClick,
            onCompareClick,
            onCartClick,
            onCreditClick,
            onInquirePriceClick,
            onSubscribePriceClick,
            onPersonalPriceClick
        )

        3 -> CatalogListingBannerViewHolder(parent, onBannerClick)

        4 -> CatalogListingToolbarViewHolder(
            parent,
            onViewTypeClick,
            onSortTypeClick,
            onFilterClick,
            onFastFilterClick
        )

        5 -> CatalogListingRegisterViewHolder(parent,onRegisterClick)
        6 -> CatalogListingSearchTotalViewHolder(parent)
        7 -> CatalogListingTextViewHolder(parent)
        8 -> CatalogListingSearchCategoriesViewHolder(parent,onSearchCategoryClick,onSearchCategoryCloseClick)

        else -> {
            CatalogListingMediumViewHolder(
                parent,
                onProductClick,
                onFavoritesClick,
                onCompareClick,
                onCartClick,
                onInquirePriceClick,
                onSubscribePriceClick,
                onPersonalPriceClick
            )
        }
    }

    companion object {
        /**
         * Set one above the highest explicit code (8), so it cannot clash with a real block type.
         */
        const val DEFAULT_VIEW_TYPE = 9
    }

}
