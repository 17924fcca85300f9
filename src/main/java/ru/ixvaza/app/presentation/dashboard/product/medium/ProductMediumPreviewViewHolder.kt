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
import ru.ixvaza.app.data.model.main.product.ShortProduct
import ru.ixvaza.app.data.model.main.product.toCardState
import ru.ixvaza.app.data.model.productV2.ProductV2Label
import ru.ixvaza.app.data.model.productV2.card.ProductCardState
import ru.ixvaza.app.data.model.productV2.getBasePrice
import ru.ixvaza.app.data.model.productV2.getFinalPrice
import ru.ixvaza.app.databinding.ItemProductPreviewMediumBinding
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.presentation.dashboard.label.LabelAdapter
import ru.ixvaza.app.presentation.dashboard.label.LabelViewHolder
import utils.formatPrice
import utils.setStrikethroughText
import utils.toImageUrl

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
            // Listeners are reassigned on each bind so a recycled holder reports the current item,
            // not the one it showed before.
            binding.contentLayout.setOnClickListener { handleItemClick(item, it) }
            binding.imageViewInformer.setOnClickListener { handlePersonalPriceClick(item, it) }

            // At most three labels are shown; an empty list leaves the label row empty.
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
        // A new adapter is created on every bind, so labels from a recycled row are never diffed
        // against this item's list.
        val adapter: ListAdapter<ProductV2Label, LabelViewHolder> = LabelAdapter(DiffCallbackFactory())
        labelsRecyclerView.adapter = adapter
        adapter.submitList(labels)
    }

    private fun ItemProductPreviewMediumBinding.setupButtons(item: ProductPreviewData) {
        mutableButtonCart.setOnClickListener {
            // The status passed is the one before this click, read from the item at click time
            // rather than captured at bind time.
            onCartClickListener(item.shortProduct, item.cartStatus)

            // Only an initial-state click flips the item to LOADING; the status is written into
            // the item so a rebind while the request runs keeps the spinner instead of resetting
            // it.
            if (mutableButtonCart.getStateInitial()) {
                item.cartStatus = CartStatusEnum.LOADING
                mutableButtonCart.setLoading(true)
            }
        }

        when (item.cartStatus) {
            CartStatusEnum.IN_CART -> {
                mutableButtonCart.setLoading(false)
                mutableButtonCart.setAddToCartVisible(false)
            }
            CartStatusEnum.NOT_IN_CART -> {
                mutableButtonCart.setLoading(false)
                mutableButtonCart.setAddToCartVisible(true)
            }
            // LOADING leaves add-to-cart visibility as it was, so only the spinner changes.
            CartStatusEnum.LOADING -> {
                mutableButtonCart.setLoading(true)
            }
        }

        lottieButtonCompare.setButtonAnimation(R.raw.compare_animation)

        lottieButtonCompare.setOnClickListener { isChecked ->
            item.isCompared = isChecked
            // The listener receives the inverted flag, while the item stores the new checked value
            // as delivered by the button.
            onCompareClickListener(item.shortProduct, !isChecked)
        }
        lottieButtonCompare.setChecked(item.isCompared)

        lottieButtonFavorites.setButtonAnimation(R.raw.like_animation)

        lottieButtonFavorites.setOnClickListener { isChecked ->
            item.isFavorite = isChecked
            // Same inversion as compare: the item keeps the new state and the listener gets its
            // negation.
            onFavoritesClickListener(item.shortProduct, !isChecked)
        }
        lottieButtonFavorites.setChecked(item.isFavorite)
    }

    private fun ItemProductPreviewMediumBinding.bindProduct(product: ShortProduct) {
        categoryText.text = product.name.category
        // Falls back to the short name only when the full name is empty.
        productNameText.text = product
            .name
            .fullName
            .ifEmpty { product.name.shortName }

        // With no media, null is passed to loadImage.
        imageViewPreview.loadImage(product.media.firstOrNull()?.src?.toImageUrl())

        // A base price of 0 means there is no old price to strike through; updateVisibility later
        // recomputes this flag with the card state as well.
        textViewOldPrice.isVisible = product.price.getBasePrice() != 0

        if (product.price.getBasePrice() != 0) {
            textViewOldPrice.setStrikethroughText(
                textViewOldPrice.resources.getString(
                    R.string.price_rub_symbol_template,
                    product.price.getBasePrice().formatPrice()
                )
            )
        }

        textViewPriceDiscount.text = textViewPriceDiscount.resources.getString(
            R.string.price_rub_symbol_template,
            product.price.getFinalPrice().formatPrice()
        )
    }

    private fun ItemProductPreviewMediumBinding.updateVisibility(
        data: ProductPreviewData
    ) {
        val state = data.shortProduct.toCardState()

        // Overrides the visibility set in bindProduct, so this call must run after bindProduct in
        // bind.
        textViewOldPrice.isVisible =
            state != ProductCardState.REQUEST_SELL_START && data.shortProduct.price.getBasePrice() != 0
        textViewPriceDiscount.isVisible = state != ProductCardState.REQUEST_SELL_START
        lottieButtonFavorites.isVisible = state != ProductCardState.REQUEST_SELL_START
        lottieButtonCompare.isVisible = state != ProductCardState.REQUEST_SELL_START

        // Exactly one of the three action buttons is visible for DEFAULT, SUBSCRIBE_ARRIVAL and
        // REQUEST_SELL_START; any other state hides all three.
        mutableButtonCart.isVisible = state == ProductCardState.DEFAULT
        mutableButtonSubscribe.isVisible =
            state == ProductCardState.SUBSCRIBE_ARRIVAL
        mutableButtonRequestArrival.isVisible = state == ProductCardState.REQUEST_SELL_START
        // The informer is shown only next to a visible old price when the final price equals the full price
        imageViewInformer.isVisible =
            textViewOldPrice.isVisible &&
                data.shortProduct.price.getFinalPrice() == data.shortProduct.price.fullPrice
    }
}
