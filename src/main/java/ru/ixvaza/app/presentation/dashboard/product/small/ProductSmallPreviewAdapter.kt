/*
 * A RecyclerView adapter for product previews that shows one medium card when the list holds
 * exactly one product and small cards when it holds more. Click callbacks are stored in fields and
 * handed to each holder when it is created, so the setters must run before the list is first laid
 * out; holders created earlier keep the old lambdas. updateItems replaces the whole list, while
 * the update methods change the held ProductPreviewData objects in place and notify only positions
 * whose visible state changed, passing the item as payload.
 */
package ru.ixvaza.app.presentation.dashboard.product.small

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartItem
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.cart.findCartStatus
import ru.ixvaza.app.data.model.compare.CompareItem
import ru.ixvaza.app.data.model.favorites.FavoritesItem
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.withUpdatedPrice as applyPriceUpdate
import ru.ixvaza.common.model.product.v2.pickDisplayPrice as getFinalPrice
import ru.ixvaza.common.model.product.v2.ProductPriceInfo
import ru.ixvaza.app.extensions.setMargins
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewViewHolder

class ProductSmallPreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val maxPreviewCount = 8
    }

    private var marginsEnabled: Boolean = false
    /**
     * addAll in updateItems stores the caller's objects, not copies, so the update methods below
     * change the same instances the caller passed in.
     */
    private var items = mutableListOf<ProductPreviewData>()
    private var onItemClick: (ShortProduct) -> Unit = { }
    private var onCartClick: (ShortProduct, CartStatusEnum) -> Unit = { _, _ -> }
    private var onCompareClick: (ShortProduct, Boolean) -> Unit = { _, _ -> }
    private var onFavoritesClick: (ShortProduct, Boolean) -> Unit = { _, _ -> }
    private var onInquirePriceClick: (ShortProduct) -> Unit = { }
    private var onSubscribePriceClick: (ShortProduct) -> Unit = { }
    private var onPersonalPriceClick: (ShortProduct) -> Unit = { }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when(viewType) {
            // A single item is shown as a medium-sized card
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_product_preview_medium, parent, false).apply {
                        // When enabled, the single medium card gets 16dp-dimension margins on the
                        // left and right.
                        if (marginsEnabled) {
                            setMargins(
                                left = resources.getDimensionPixelSize(R.dimen.margin_16),
                                right = resources.getDimensionPixelSize(R.dimen.margin_16),
                            )
                        } else {
                            // Plain ViewGroup.LayoutParams carry no margins, so the card fills the
                            // parent's width edge to edge and wraps its content in height.
                            this.layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        }
                    }
                // Only the medium holder receives the favorites and compare callbacks, so those
                // actions are reachable only when the list holds a single product.
                ProductMediumPreviewViewHolder(
                    view,
                    onItemClick,
                    onFavoritesClick,
                    onCompareClick,
                    onCartClick,
                    onInquirePriceClick,
                    onSubscribePriceClick,
                    onPersonalPriceClick
                )
            }
            1 ->
                ProductSmallPreviewViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_product_preview_small, parent, false),
                    onItemClick,
                    onCartClick,
                    onInquirePriceClick,
                    onSubscribePriceClick,
                    onPersonalPriceClick,
                )
            else -> ProductSmallPreviewViewHolder(
                parent,
                onItemClick,
                onCartClick,
                onInquirePriceClick,
                onSubscribePriceClick,
                onPersonalPriceClick,
            )
        }


    }

    override fun getItemCount(): Int = items.size

    /**
     * The type depends on the total count, not on the position. With 1 item, position 0 gets type
     * 0 (medium). With 3 items, every position gets type 1 (small). A change between one and
     * several items therefore changes the type of every row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            itemCount == 1 -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is computed again here, and the cast assumes it matches the holder built in
        // onCreateViewHolder for the same count.
        when (this.getItemViewType(position)) {
            0 -> {
                (holder as ProductMediumPreviewViewHolder).bind(items[position])
            }
            else -> {
                (holder as ProductSmallPreviewViewHolder).bind(items[position])
            }
        }
    }

    fun updateCartStatuses(cartItems: List<CartItem>) {
        items.forEachIndexed { index, product ->
            val oldStatus = product.cartStatus
            // The status is looked up by article in the given cart list, and only positions whose
            // status actually changed are redrawn.
            product.cartStatus = findCartStatus(product.shortProduct.article, cartItems)

            if (oldStatus != product.cartStatus)
                notifyItemChanged(index, product)
        }
    }

    fun updateCompareStatuses(compareItems: List<CompareItem>) {
        // Articles are collected first and each item is checked with a linear contains. Example:
        // compare articles [A, B] and an item with article B give isCompared true. The item's
        // position is notified only if it was false before.
        val compareArticlesList = compareItems.map { it.article }

        items.forEachIndexed { index, product ->
            val old = product.isCompared
            product.isCompared = compareArticlesList.contains(product.shortProduct.article)

            if (old != product.isCompared) {
                notifyItemChanged(index, product)
            }
        }
    }

    fun updateFavoriteStatuses(favorites: List<FavoritesItem>) {
        val favArticlesList = favorites.map { it.article }

        items.forEachIndexed { index, product ->
            val old = product.isFavorite
            // Same approach as the compare update. An item whose article is absent from the
            // favorites list is switched back to not favorite.
            product.isFavorite = favArticlesList.contains(product.shortProduct.article)

            if (old != product.isFavorite) {
                notifyItemChanged(index, product)
            }
        }
    }

    fun setOnCartClick(action: (product: ShortProduct, cartStatus: CartStatusEnum) -> Unit) {
        onCartClick = action
    }

    fun setOnCompareClick(action: (product: ShortProduct, isCompared: Boolean) -> Unit) {
        onCompareClick = action
    }

    fun setOnFavoritesClick(action: (product: ShortProduct, isFavorite: Boolean) -> Unit) {
        onFavoritesClick = action
    }

    fun setOnInquirePriceClick(action: (product: ShortProduct) -> Unit) {
        onInquirePriceClick = action
    }

    fun setOnItemClick(action: (product: ShortProduct) -> Unit) {
        onItemClick = action
    }

    fun setOnPersonalPriceClick(action: (product: ShortProduct) -> Unit) {
        onPersonalPriceClick = action
    }

    fun updatePrices(updatedPriceInfoList: List<ProductPriceInfo>) {
        this.items.forEachIndexed { index, product ->
            val oldPrice = product.shortProduct.price.getFinalPrice()

            // applyPriceUpdate returns a product that is assigned back, so the held ShortProduct
            // reference is replaced rather than mutated.
            product.shortProduct = product.shortProduct.applyPriceUpdate(updatedPriceInfoList)

            if (oldPrice != product.shortProduct.price.getFinalPrice()) {
                notifyItemChanged(index, product)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(
        list: List<ProductPreviewData>
    ) {
        items.clear()
        items.addAll(list)
        // A full refresh also makes RecyclerView ask for the view types again, which the
        // count-based type choice needs when the list size crosses one.
        notifyDataSetChanged()
    }
}
