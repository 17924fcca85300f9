/*
 * Fills one product preview card in a list row. bind sets up the labels, the product text, image
 * and prices, then the cart, compare and favourite buttons, and last sets which views are visible
 * from the product's card state. The order matters: updateVisibility replaces the old-price
 * visibility that bindProduct set, then reads it back to decide whether the informer icon shows.
 * The cart, compare and favourite handlers write their new status back into the bound
 * ProductPreviewData, so binding the same item again shows that status.
 */
package ru.ixvaza.app.presentation.dashboard.product.medium

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.toCardState
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.card.ProductCardState
import ru.ixvaza.common.model.product.v2.pickFallbackPrice as getBasePrice
import ru.ixvaza.common.model.product.v2.pickDisplayPrice as getFinalPrice
import app.binding.ItemProductPreviewMediumBinding
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.presentation.dashboard.label.LabelAdapter
import ru.ixvaza.app.presentation.dashboard.label.LabelViewHolder
import app.extensions.formatPrice
import app.extensions.setStrikethroughText
import utils.toImageUrl

/**
 * The holder keeps no reference to the current item. Each click lambda captures the item from the
 * latest bind, and every callback is given that item's ShortProduct.
 */
class ProductMediumPreviewViewHolder(
    parent: View,
    private val onClickListener: (ShortProduct) -> Unit,
    private val onFavoritesClickListener: (ShortProduct, Boolean) -> Unit,
    private val onCompareClickListener: (ShortProduct, Boolean) -> Unit,
    private val onCartClickListener: (ShortProduct, CartStatusEnum) -> Unit,
    private val onInquirePriceClickListener: (ShortProduct) -> Unit,
    private val onSubscribePriceClickListener: (ShortProduct) -> Unit,
    private val onPersonalPriceClick: (ShortProduct) -> Unit
) : RecyclerView.ViewHolder(parent) {

    private val binding by viewBinding(ItemProductPreviewMediumBinding::bind)

    fun bind(item: ProductPreviewData) {
        with(binding) {
            binding.constraintLayoutRoot.setOnClickListener { handleItemClick(item, it) }
            binding.imageViewInformer.setOnClickListener { handlePersonalPriceClick(item, it) }

            // At most the first three labels are shown. A shorter list is shown in full, and an
            // empty list shows none.
            val labels = item.shortProduct.labels.take(3)
            setupLabels(labels)
            bindProduct(item.shortProduct)
            setupButtons(item)
            updateVisibility(item)
        }
    }

    private fun handleItemClick(item: ProductPreviewData, view: View) {
        onClickListener(item.shortProduct)
    }

    private fun handlePersonalPriceClick(item: ProductPreviewData, view: View) {
        onPersonalPriceClick(item.shortProduct)
    }

    private fun ItemProductPreviewMediumBinding.setupLabels(labels: List<ProductV2Label>) {
        // A new LabelAdapter is made on every bind, so a recycled row never diffs its labels
        // against the previous product's list.
        val adapter: ListAdapter<ProductV2Label, LabelViewHolder> = LabelAdapter(DiffCallbackFactory())
        recyclerViewLabels.adapter = adapter
        adapter.submitList(labels)
    }

    private fun ItemProductPreviewMediumBinding.setupButtons(item: ProductPreviewData) {
        // The callback gets the status from before the click. Only when the button is in its
        // initial state is the item marked LOADING and the spinner started, so a rebind during the
        // request keeps showing the spinner.
        mutableButtonCart.setOnClickListener {
            onCartClickListener(item.shortProduct, item.cartStatus)

            if (mutableButtonCart.stateInitial) {
                item.cartStatus = CartStatusEnum.LOADING
                mutableButtonCart.setLoading(true)
            }
        }

        // The cart button's look is mapped from the stored status. IN_CART applies false and
        // NOT_IN_CART applies true, while LOADING only turns the spinner on and leaves the applied
        // state as it was.
        when (item.cartStatus) {
            CartStatusEnum.IN_CART -> {
                mutableButtonCart.setLoading(false)
                mutableButtonCart.applyState(false)
            }
            CartStatusEnum.NOT_IN_CART -> {
                mutableButtonCart.setLoading(false)
                mutableButtonCart.applyState(true)
            }
            CartStatusEnum.LOADING -> {
                mutableButtonCart.setLoading(true)
            }
        }

        lottieButtonCompare.setButtonAnimation(R.raw.compare_animation)

        // item.isCompared stores isChecked, but the callback gets its inverse. For example,
        // checking the button sets isCompared to true and passes false.
        lottieButtonCompare.onClickListener = { isChecked ->
            item.isCompared = isChecked
            onCompareClickListener(item.shortProduct, !isChecked)
        }
        // Restored from the item on every bind, so a recycled row shows this product's compare
        // flag rather than the last one's.
        lottieButtonCompare.setFinal(item.isCompared)

        lottieButtonFavorites.setButtonAnimation(R.raw.like_animation)

        lottieButtonFavorites.onClickListener = { isChecked ->
            item.isFavorite = isChecked
            onFavoritesClickListener(item.shortProduct, !isChecked)
        }
        lottieButtonFavorites.setFinal(item.isFavorite)
    }

    private fun ItemProductPreviewMediumBinding.bindProduct(product: ShortProduct) {
        textViewProductCategory.text = product.name.section
        // Falls back to the default name only when the full name is an empty string.
        textViewProductName.text = product
            .name
            .full
            .ifEmpty { product.name.default }

        // Only the first media entry is used. With no media, loadImage receives null.
        imageViewPreview.loadImage(product.media.firstOrNull()?.src?.toImageUrl())

        // A base price of 0 hides the old price and leaves its old text in place. This visibility
        // is overwritten in updateVisibility.
        textViewOldPrice.isVisible = product.price.getBasePrice() != 0

        if (product.price.getBasePrice() != 0) {
            textViewOldPrice.setStrikethroughText(
                textViewOldPrice.resources.getString(
                    R.string.price_rub_symbol_template,
                    product.price.getBasePrice().formatPrice()
                )
            )
        }

        // The final price text is always set, even when updateVisibility hides it for
        // REQUEST_SELL_START.
        textViewPriceDiscount.text = textViewPriceDiscount.resources.getString(
            R.string.price_rub_symbol_template,
            product.price.getFinalPrice().formatPrice()
        )
    }

    private fun ItemProductPreviewMediumBinding.updateVisibility(
        data: ProductPreviewData
    ) {
        val state = data.shortProduct.toCardState()

        // Both conditions must hold. For example, a DEFAULT card with a base price of 0 still
        // hides the old price.
        textViewOldPrice.isVisible =
            state != ProductCardState.REQUEST_SELL_START && data.shortProduct.price.getBasePrice() != 0
        textViewPriceDiscount.isVisible = state != ProductCardState.REQUEST_SELL_START
        lottieButtonFavorites.isVisible = state != ProductCardState.REQUEST_SELL_START
        lottieButtonCompare.isVisible = state != ProductCardState.REQUEST_SELL_START

        // DEFAULT shows only the cart button, SUBSCRIBE_ARRIVAL only the subscribe button, and
        // REQUEST_SELL_START only the request button. Any other state hides all three.
        mutableButtonCart.isVisible = state == ProductCardState.DEFAULT
        mutableButtonSubscribe.isVisible =
            state == ProductCardState.SUBSCRIBE_ARRIVAL
        mutableButtonRequestArrival.isVisible = state == ProductCardState.REQUEST_SELL_START
        // The informer is shown only next to a visible old price when the final price equals the full price
        imageViewInformer.isVisible =
            textViewOldPrice.isVisible &&
                data.shortProduct.price.getFinalPrice() == data.shortProduct.price.default
    }
}
