/*
 * Renders one product preview item as a small card showing the name, first image, a single label,
 * the old and final prices, and the cart, subscribe and request buttons plus an informer icon.
 * bind runs four steps in a fixed order: labels, prices, cart and button wiring, then visibility.
 * The last step overrides visibility set earlier. Each click hands the item's ShortProduct to a
 * constructor callback. A cart click can also write LOADING into the item's cartStatus, so that
 * status persists if the same item is bound again.
 */
package ru.ixvaza.app.presentation.dashboard.product.small

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.formatPrice
import app.extensions.setStrikethroughText
import utils.toImageUrl
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.toCardState
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.card.ProductCardState
import ru.ixvaza.common.model.product.v2.pickFallbackPrice as getBasePrice
import ru.ixvaza.common.model.product.v2.pickDisplayPrice as getFinalPrice
import app.binding.ItemProductPreviewSmallBinding
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.presentation.dashboard.label.LabelAdapter
import app.ui.diff.DiffCallbackFactory

class ProductSmallPreviewViewHolder(
    parent: View,
    private val onClickListener: (ShortProduct) -> Unit,
    private val onCartClickListener: (ShortProduct, CartStatusEnum) -> Unit,
    private val onInquirePriceClickListener: (ShortProduct) -> Unit,
    private val onSubscribePriceClickListener: (ShortProduct) -> Unit,
    private val onPersonalPriceClickListener: (ShortProduct) -> Unit
) : RecyclerView.ViewHolder(parent) {
    private val binding: ItemProductPreviewSmallBinding by viewBinding(ItemProductPreviewSmallBinding::bind)

    /**
     * A fresh LabelAdapter replaces whatever adapter the list held, so labels from a previously
     * bound item are discarded on every bind.
     */
    private fun setupLabels(items: List<ProductV2Label>) {
        val adapter = LabelAdapter(DiffCallbackFactory())
        binding.recyclerViewLabels.adapter = adapter
        adapter.submitList(items)
    }

    /**
     * Listeners capture this item, so after rebinding they act on the new item only.
     */
    private fun setupButtons(product: ProductPreviewData) {
        binding.mutableButtonCart.setOnClickListener {
            // The callback receives the status as it was before the click, and the LOADING switch
            // below happens only afterwards.
            onCartClickListener.invoke(product.shortProduct, product.cartStatus)
            if (binding.mutableButtonCart.stateInitial) {
                // Storing LOADING on the item means a later bind of the same data takes the
                // LOADING branch below and keeps the spinner.
                product.cartStatus = CartStatusEnum.LOADING
                binding.mutableButtonCart.setLoading(true)
            }
        }
        binding.mutableButtonSubscribe.setOnClickListener {
            onSubscribePriceClickListener.invoke(product.shortProduct)
        }
        binding.mutableButtonRequestArrival.setOnClickListener {
            onInquirePriceClickListener.invoke(product.shortProduct)
        }
        // NOT_IN_CART applies state true and IN_CART applies state false, both clearing loading.
        // Any status not listed leaves the button exactly as the previous bind left it.
        when(product.cartStatus) {
            CartStatusEnum.NOT_IN_CART -> {
                binding.mutableButtonCart.setLoading(false)
                binding.mutableButtonCart.applyState(true)
            }
            CartStatusEnum.IN_CART -> {
                binding.mutableButtonCart.setLoading(false)
                binding.mutableButtonCart.applyState(false)
            }
            CartStatusEnum.LOADING -> {
                binding.mutableButtonCart.setLoading(true)
            }
            else -> {

            }
        }
    }

    private fun bindPrices(product: ShortProduct) {
        binding.textViewProductName.text = product.name.default
        binding.imageViewPreview.loadImage(
            url = product.media.firstOrNull()?.src?.toImageUrl()
        )
        // A base price of 0 means there is no old price: the view is hidden and its text is not
        // rewritten.
        binding.textViewOldPrice.isVisible = product.price.getBasePrice() != 0
        if (product.price.getBasePrice() != 0) {
            binding.textViewOldPrice.setStrikethroughText(
                binding.textViewOldPrice.resources.getString(
                    R.string.price_rub_symbol_template,
                    product.price.getBasePrice().formatPrice()
                )
            )
        }
        // The final price is always written here, but updateButtonVisibility may hide it
        // afterwards.
        binding.textViewPriceDiscount.text = binding.textViewPriceDiscount.resources.getString(
            R.string.price_rub_symbol_template,
            product.price.getFinalPrice().formatPrice()
        )
    }

    /**
     * Visibility depends on the card state. In REQUEST_SELL_START, both prices are hidden and only
     * the request button shows. In DEFAULT, only the cart button shows. In SUBSCRIBE_ARRIVAL, only
     * the subscribe button shows. Any other state hides all three buttons.
     */
    private fun updateButtonVisibility(product: ShortProduct) {
        val state = product.toCardState()
        binding.textViewOldPrice.isVisible = state != ProductCardState.REQUEST_SELL_START && product.price.getBasePrice() != 0
        binding.textViewPriceDiscount.isVisible = state != ProductCardState.REQUEST_SELL_START
        binding.mutableButtonCart.isVisible = state == ProductCardState.DEFAULT
        binding.mutableButtonSubscribe.isVisible = state == ProductCardState.SUBSCRIBE_ARRIVAL
        binding.mutableButtonRequestArrival.isVisible = state == ProductCardState.REQUEST_SELL_START
        // The informer is shown only next to a visible old price when the final price equals the regular one
        binding.imageViewInformer.isVisible = binding.textViewOldPrice.isVisible && product.price.getFinalPrice() == product.price.default
    }

    fun bind(item: ProductPreviewData) {
        binding.constraintLayoutRoot.setOnClickListener {
            onClickListener.invoke(item.shortProduct)
        }
        binding.imageViewInformer.setOnClickListener {
            onPersonalPriceClickListener(item.shortProduct)
        }
        // Only the first label is passed, and a product with no labels gets an empty list.
        setupLabels(item.shortProduct.labels.take(1))
        bindPrices(item.shortProduct)
        setupButtons(item)
        // Must run after bindPrices because it overrides the old price visibility that bindPrices
        // set.
        updateButtonVisibility(item.shortProduct)
    }
}
