/*
 * Binds one catalog product tile in a RecyclerView list from a ProductPreviewDataExpanded. bind
 * sets the tile's click listeners and margins, then fills labels, prices, cart/favorite/compare
 * buttons and the image theme, and finally applies per-state visibility and button anchoring. A
 * recycled holder keeps whatever the previous product left on its views, so every visibility,
 * colour, constraint and margin is written again on each bind. Cart taps write the loading status
 * back into the bound item, which carries it across rebinds.
 */
package ru.ixvaza.app.presentation.catalog.listing.paging

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.app.data.model.main.product.ProductPreviewDataExpanded
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.pickFallbackPrice as getBasePrice
import ru.ixvaza.common.model.product.v2.pickDisplayPrice as getFinalPrice
import ru.ixvaza.common.model.product.v2.card.ProductCardState
import app.binding.ItemProductPreviewMediumBinding
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.extensions.show
import ru.ixvaza.app.extensions.updateMargins
import ru.ixvaza.app.presentation.dashboard.label.LabelAdapter
import app.extensions.formatPrice
import app.extensions.inflateView
import app.extensions.setStrikethroughText
import utils.toImageUrl

/**
 * Each callback receives the bound item's ListingProduct. The holder invokes them only from view
 * clicks, never while binding.
 */
class CatalogListingMediumViewHolder(
    parent: ViewGroup,
    private val onClickListener: (ListingProduct) -> Unit,
    private val onFavoritesClickListener:
    (ListingProduct, Boolean) -> Unit,
    private val onCompareClickListener: (ListingProduct, Boolean) -> Unit,
    private val onCartClickListener: (ListingProduct, CartStatusEnum) -> Unit,
    private val onInquirePriceClickListener: (ListingProduct) -> Unit,
    private val onSubscribePriceClickListener: (ListingProduct) -> Unit,
    private val onPersonalPriceClick: (ListingProduct) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_product_preview_medium)) {

    private val binding by viewBinding(ItemProductPreviewMediumBinding::bind)

    /**
     * Colours are resolved once per holder and reused on every bind, for both the hero and the
     * normal theme.
     */
    private val colorWhite = itemView.context.getColor(R.color.white)
    private val colorPanel = itemView.context.getColor(R.color.panel)
    private val colorMain = itemView.context.getColor(R.color.main)
    private val colorBorderDark = itemView.context.getColor(R.color.border_dark)
    private val colorWBorder = itemView.context.getColor(R.color.w_border)

    init {
        // The tile's layout fills its parent, as a page of the dashboard's pagers must; in this list it
        // takes its content's height, as ProductMediumPreviewAdapter sets it for a list.
        itemView.updateLayoutParams<ViewGroup.LayoutParams> { height = ViewGroup.LayoutParams.WRAP_CONTENT }
    }

    /**
     * Must be called for every position shown, including rebinds of a recycled holder, because no
     * earlier state is cleared anywhere else.
     */
    fun bind(item: ProductPreviewDataExpanded) {
        with(binding) {
            root.show()
            constraintLayoutRoot
                .setOnClickListener { onClickListener.invoke(item.listingProduct) }
            imageViewInformer
                .setOnClickListener { onPersonalPriceClick.invoke(item.listingProduct) }
            root.updateMargins(
                horizontalStartMargin = itemView.resources
                    .getDimensionPixelSize(R.dimen.margin_16),
                horizontalEndMargin = itemView.resources
                    .getDimensionPixelSize(R.dimen.margin_16)
            )

            // Only up to three labels are shown. A shorter list, or an empty one, is submitted as
            // is.
            setupLabels(item.listingProduct.labels.take(3))
            // bindPrices must run before updateVisibility, which overrides the old-price
            // visibility set here and then reads it to decide the informer icon.
            bindPrices(item.listingProduct)
            setupButtons(item)
            bindImage(item.listingProduct.isHero, item.listingProduct)
            updateVisibility(item.listingProduct)
        }
    }

    private fun setupLabels(labels: List<ProductV2Label>) {
        binding.recyclerViewLabels.run {
            // A fresh LabelAdapter is created on every bind, so nothing from the previous
            // product's labels carries over.
            val adapter = LabelAdapter(DiffCallbackFactory())
            setAdapter(adapter)
            adapter.submitList(labels)
        }
    }

    private fun setupButtons(item: ProductPreviewDataExpanded) {
        with(binding) {
            // The listener receives the status as it was before the tap. Only a tap on a button in
            // its initial state then marks the item LOADING, so the spinner survives a rebind
            // until the caller replaces the status.
            mutableButtonCart.setOnClickListener {
                onCartClickListener.invoke(
                    item.listingProduct,
                    item.cartStatus
                )
                if (mutableButtonCart.stateInitial) {
                    item.cartStatus = CartStatusEnum.LOADING
                    mutableButtonCart.setLoading(true)
                }
            }
            // Restores the button from the item's stored status on each bind, e.g. IN_CART stops
            // the spinner and applies the non-initial state.
            when (item.cartStatus) {
                CartStatusEnum.IN_CART -> {
                    mutableButtonCart.setLoading(false)
                    mutableButtonCart.applyState(false)
                }

                CartStatusEnum.NOT_IN_CART -> {
                    mutableButtonCart.setLoading(false)
                    mutableButtonCart.applyState(true)
                }

                CartStatusEnum.LOADING -> mutableButtonCart.setLoading(true)
            }
            mutableButtonSubscribe.setOnClickListener {
                onSubscribePriceClickListener
                    .invoke(item.listingProduct)
            }
            mutableButtonRequestArrival.setOnClickListener {
                onInquirePriceClickListener
                    .invoke(item.listingProduct)
            }
            lottieButtonCompare.setButtonAnimation(R.raw.compare_animation)
            // The animated button hands its Boolean to this callback, and the listener receives
            // the negation. setFinal below sets the shown state from the item.
            lottieButtonCompare.onClickListener = {
                onCompareClickListener.invoke(item.listingProduct, !it)
            }
            lottieButtonCompare.setFinal(item.isCompared)
            lottieButtonFavorites.setButtonAnimation(R.raw.like_animation)
            lottieButtonFavorites.onClickListener = {
                onFavoritesClickListener.invoke(
                    item.listingProduct,
                    !it
                )
            }
            lottieButtonFavorites.setFinal(item.isFavorite)
        }
    }

    /**
     * isDark is the product's hero flag. Hero tiles get the panel background, white text and a
     * dark separator, and show the transparent image. Other tiles get a white card, main-colour
     * text and the light separator.
     */
    private fun bindImage(isDark: Boolean, product: ListingProduct) {
        with(binding) {
            // The colour changes run while the argument is being evaluated, before loadImage is
            // called. An empty media list passes a null URL.
            imageViewPreview.loadImage(
                if (isDark) {
                    cardView.setCardBackgroundColor(colorPanel)
                    textViewProductName.setTextColor(colorWhite)
                    textViewPriceDiscount.setTextColor(colorWhite)
                    viewSeparator.setBackgroundColor(colorBorderDark)
                    product.transparentMedia
                        .firstOrNull()
                        ?.src
                        ?.toImageUrl()
                } else {
                    cardView.setCardBackgroundColor(colorWhite)
                    textViewProductName.setTextColor(colorMain)
                    textViewPriceDiscount.setTextColor(colorMain)
                    viewSeparator.setBackgroundColor(colorWBorder)
                    product.media.firstOrNull()?.src?.toImageUrl()
                }
            )
        }
    }

    /**
     * Sets the name, section, struck-through base price and final price, both formatted with the
     * rouble template.
     */
    private fun bindPrices(product: ListingProduct) {
        binding.run {
            textViewProductName.text = product.name.default
            textViewProductCategory.text = product.section.name
            with(textViewOldPrice) {
                // A base price of 0 hides the old price. For example, price 0 gives GONE and 1500
                // gives VISIBLE.
                visibility = if (product.price.getBasePrice() == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            // With a base price of 0 the text is left as a recycled holder had it, but the view is
            // already hidden above.
            if (product.price.getBasePrice() != 0) {
                textViewOldPrice.setStrikethroughText(
                    text = textViewOldPrice.resources
                    .getString(
                        R.string.price_rub_symbol_template,
                        product.price.getBasePrice().formatPrice()
                    )
                )
            }
            // The final price is always formatted, even when updateVisibility later hides it.
            textViewPriceDiscount.text = textViewPriceDiscount.resources
                .getString(
                    R.string.price_rub_symbol_template,
                    product.price.getFinalPrice().formatPrice()
                )
        }
    }

    /**
     * Maps the card state to widgets. DEFAULT shows the cart button. SUBSCRIBE_ARRIVAL shows
     * subscribe. REQUEST_SELL_START shows request-arrival and hides both prices. NOT_AVAILABLE
     * shows the not-available text. Favorites and compare are hidden for SUBSCRIBE_ARRIVAL and
     * NOT_AVAILABLE.
     */
    private fun updateVisibility(product: ListingProduct) {
        val cardSate = product.getCardState()
        with(binding) {
            // This recomputes the rule from bindPrices and adds REQUEST_SELL_START, so in that
            // state a non-zero base price is still hidden.
            textViewOldPrice.visibility = if (cardSate == ProductCardState.REQUEST_SELL_START ||
                product.price.getBasePrice() == 0
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
            textViewPriceDiscount.visibility = if (cardSate == ProductCardState.REQUEST_SELL_START) {
                View.GONE
            } else {
                View.VISIBLE
            }
            lottieButtonFavorites.visibility = if (cardSate == ProductCardState.SUBSCRIBE_ARRIVAL ||
                cardSate == ProductCardState.NOT_AVAILABLE
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
            lottieButtonCompare.visibility = if (cardSate == ProductCardState.SUBSCRIBE_ARRIVAL ||
                cardSate == ProductCardState.NOT_AVAILABLE
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The cart button is shown only in DEFAULT, so any other state hides it.
            mutableButtonCart.visibility = if (cardSate == ProductCardState.DEFAULT) {
                View.VISIBLE
            } else {
                View.GONE
            }
            mutableButtonSubscribe.visibility = if (cardSate == ProductCardState.SUBSCRIBE_ARRIVAL) {
                View.VISIBLE
            } else {
                View.GONE
            }
            mutableButtonRequestArrival.visibility = if (cardSate == ProductCardState.REQUEST_SELL_START) {
                View.VISIBLE
            } else {
                View.GONE
            }
            textViewNotAvailable.visibility = if (cardSate == ProductCardState.NOT_AVAILABLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Re-anchor the favorites and compare buttons depending on the card state
            if (cardSate == ProductCardState.REQUEST_SELL_START) {
                // -1 is ConstraintLayout's unset value. Clearing the opposite anchor keeps a
                // recycled tile from holding both the old and new constraints. Favorites is pinned
                // to the tile start, and compare sits right after it.
                lottieButtonFavorites.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    startToStart = constraintLayoutRoot.id
                    endToStart = -1
                }
                lottieButtonCompare.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    endToStart = -1
                    startToEnd = lottieButtonFavorites.id
                }
                lottieButtonFavorites
                    .updateMargins(
                        horizontalStartMargin =
                        itemView.resources
                            .getDimensionPixelSize(
                                R.dimen.margin_12
                            ),
                        horizontalEndMargin =
                        itemView.resources
                            .getDimensionPixelSize(
                                R.dimen.margin_4
                            )
                    )
                lottieButtonCompare
                    .updateMargins(
                        horizontalStartMargin =
                        itemView.resources
                            .getDimensionPixelSize(
                                R.dimen.margin_4
                            ),
                        horizontalEndMargin =
                        itemView.resources
                            .getDimensionPixelSize(
                                R.dimen.margin_4
                            )
                    )
            } else {
                // Every other state anchors the two buttons in a right-to-left chain: compare ends
                // at the cart button and favorites ends at compare. The start anchors set by the
                // branch above are cleared, and the margins are reset to 4/4 and 4/16.
                lottieButtonFavorites.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    endToStart = lottieButtonCompare.id
                    startToStart = -1
                }
                lottieButtonCompare.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    endToStart = mutableButtonCart.id
                    startToEnd = -1
                }
                lottieButtonFavorites
                    .updateMargins(
                        horizontalStartMargin = itemView.resources
                            .getDimensionPixelSize(R.dimen.margin_4),
                        horizontalEndMargin = itemView.resources
                            .getDimensionPixelSize(R.dimen.margin_4)
                    )
                lottieButtonCompare
                    .updateMargins(
                        horizontalStartMargin = itemView.resources
                            .getDimensionPixelSize(R.dimen.margin_4),
                        horizontalEndMargin = itemView.resources
                            .getDimensionPixelSize(R.dimen.margin_16)
                    )
            }
            // The informer needs both a visible old price and a final price equal to
            // personalOfferPrice. For example, base 1000, final 800, personal offer 800 in DEFAULT
            // shows it. The same prices in REQUEST_SELL_START hide it. This check must follow the
            // old-price visibility above.
            imageViewInformer.visibility = if (textViewOldPrice.visibility == View.VISIBLE &&
                product.price.getFinalPrice() == product.price.personalOfferPrice
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
