/*
 * Turns a list of product preview items into medium-sized cards, sizing each card when its holder
 * is created and passing it the click callbacks. The callback properties and the two layout flags
 * are read only in onCreateViewHolder, so changes made after holders exist reach only newly
 * created holders. The update methods change items in place. They call notifyItemChanged, with the
 * item as payload, only for rows whose cart status, compare flag, favorite flag or displayed price
 * differs from before.
 */
package ru.ixvaza.app.presentation.dashboard.product.medium

import android.view.LayoutInflater
import android.view.ViewGroup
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
import app.extensions.getWindowWidth
import app.di.dashboard.BaseListAdapter as BaseAdapter

class ProductMediumPreviewAdapter : BaseAdapter<ProductPreviewData, ProductMediumPreviewViewHolder>() {
    var marginsEnabled = false
    var nearFullWidth = true

    var onItemClick: (ShortProduct) -> Unit = {}
    var onCompareClick: (ShortProduct, Boolean) -> Unit = { _, _ -> }
    var onCartClick: (ShortProduct, CartStatusEnum) -> Unit = { _, _ -> }
    var onFavoritesClick: (ShortProduct, Boolean) -> Unit = { _, _ -> }

    var onInquirePriceClick: (ShortProduct) -> Unit = {}
    var onSubscribePriceClick: (ShortProduct) -> Unit = {}
    var onPersonalPriceClick: (ShortProduct) -> Unit = {}

    override fun onBindViewHolder(
        holder: ProductMediumPreviewViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ProductMediumPreviewViewHolder {
        // The window width in pixels: 1080 gives a card width of (1080 * 0.9).toInt() = 972 when
        // nearFullWidth is set.
        val width = parent.context.getWindowWidth()
        val view =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_product_preview_medium, parent, false)
        if (nearFullWidth) {
            // The height set here is MATCH_PARENT, but the else branch below replaces it with
            // WRAP_CONTENT unless marginsEnabled is true.
            view.layoutParams = ViewGroup.LayoutParams((width * 0.9).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        }

        if (marginsEnabled) {
            view.setMargins(
                left = view.resources.getDimensionPixelSize(R.dimen.margin_16),
                right = view.resources.getDimensionPixelSize(R.dimen.margin_16),
            )
        } else {
            // Rebuilding the params keeps the width already chosen, either 90% of the window or
            // the inflated width, and only switches the height to WRAP_CONTENT.
            view.layoutParams = ViewGroup.LayoutParams(view.layoutParams.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        return ProductMediumPreviewViewHolder(
            view,
            onClickListener = onItemClick,
            onFavoritesClickListener = onFavoritesClick,
            onCompareClickListener = onCompareClick,
            onCartClickListener = onCartClick,
            onInquirePriceClickListener = onInquirePriceClick,
            onSubscribePriceClickListener = onSubscribePriceClick,
            onPersonalPriceClick = onPersonalPriceClick,
        )
    }

    fun updateCartStatuses(cartItems: List<CartItem>) {
        items.forEachIndexed { index, data ->
            val lastState = data.cartStatus
            // The status is recomputed from the product's article against the whole cart list, and
            // the old value is kept so that unchanged rows are not rebound.
            data.cartStatus = findCartStatus(data.shortProduct.article, cartItems)
            if (lastState != data.cartStatus) {
                notifyItemChanged(index, data)
            }
        }
    }

    fun updateCompareStatuses(compareItems: List<CompareItem>) {
        // Only articles are compared, so two entries with the same article count as one match.
        val articles = compareItems.map { it.article }
        items.forEachIndexed { index, data ->
            val newState = articles.contains(data.shortProduct.article)
            if (newState != data.isCompared) {
                data.isCompared = newState
                notifyItemChanged(index, data)
            }
        }
    }

    fun updateFavoritesStatuses(favorites: List<FavoritesItem>) {
        val articles = favorites.map { it.article }
        items.forEachIndexed { index, data ->
            val newState = articles.contains(data.shortProduct.article)
            if (newState != data.isFavorite) {
                data.isFavorite = newState
                notifyItemChanged(index, data)
            }
        }
    }

    fun updatePrices(updatedPriceInfoList: List<ProductPriceInfo>) {
        items.forEachIndexed { index, shortProduct ->
            val lastPriceValue = shortProduct.shortProduct.price.getFinalPrice()
            shortProduct.shortProduct = shortProduct.shortProduct.applyPriceUpdate(updatedPriceInfoList)
            if (lastPriceValue != shortProduct.shortProduct.price.getFinalPrice()) {
                notifyItemChanged(index, shortProduct)
            }
        }
    }
}
