/*
 * Binds one expanded product preview into a large listing card with an image pager, labels, name
 * texts, compare and favourite buttons and a price area that varies by card state. bind is the
 * entry point: it records the article, then fills media, labels, texts (which also picks the
 * bottom price part), action buttons and finally the colour theme. Clicks are not handled here but
 * passed to the constructor callbacks. The card saves the pager page into the product on click and
 * restores it on the next bind, and getImagePosition reports that page alongside the article.
 */
package ru.ixvaza.app.presentation.dashboard.product.big

import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.DiffCallbackFactory
import app.extensions.formatPrice
import app.extensions.inflateView
import app.extensions.setStrikethroughText
import app.extensions.setupPager
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.catalog.listing.ImagePositionData
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.app.data.model.main.product.ProductPreviewDataExpanded
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.pickFallbackPrice as getBasePrice
import ru.ixvaza.common.model.product.v2.pickDisplayPrice as getFinalPrice
import ru.ixvaza.common.model.product.v2.card.ProductCardState
import ru.ixvaza.app.data.model.productV2.media.GalleryMediaTypeEnum
import ru.ixvaza.app.data.model.productV2.media.ProductV2GalleryItem
import app.binding.ProductCardBinding as ItemProductPreviewBigBinding
import ru.ixvaza.app.extensions.setMargins
import ru.ixvaza.app.presentation.dashboard.label.LabelAdapter
import by.kirich1409.viewbindingdelegate.viewBinding

class ProductBigPreviewViewHolder(
    parent: ViewGroup,
    private val onClickListener: (ListingProduct) -> Unit,
    private val onFavoritesClickListener: (ListingProduct, Boolean) -> Unit,
    private val onCompareClickListener: (ListingProduct, Boolean) -> Unit,
    private val onCartClickListener: (ListingProduct, CartStatusEnum) -> Unit,
    private val onInquirePriceClickListener: (ListingProduct) -> Unit,
    private val onSubscribePriceClickListener: (ListingProduct) -> Unit,
    private val onPersonalPriceClick: (ListingProduct) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_product_preview_big)
) {
    companion object {
        const val MAX_VISIBLE_ITEMS = 8
    }

    /**
     * The binding is created from itemView through the delegate, so every bind call writes into
     * the same inflated views.
     */
    private val binding by viewBinding { viewHolder: RecyclerView.ViewHolder ->
        ItemProductPreviewBigBinding.bind(viewHolder.itemView)
    }

    /**
     * Colours are resolved once, at construction, from the item view's context, and are reused on
     * every bind.
     */
    private val colorWhite = itemView.context.getColor(R.color.white)
    private val colorPanel = itemView.context.getColor(R.color.panel)
    private val colorMain = itemView.context.getColor(R.color.main)
    private val colorBorderDark = itemView.context.getColor(R.color.border_dark)
    private val colorWBorder = itemView.context.getColor(R.color.w_border)

    /**
     * Holds the article of the product bound most recently, so getImagePosition can name it.
     */
    private var productKey: String = ""

    /**
     * Chooses the flipper child from the card state: DEFAULT shows 0, NOT_AVAILABLE 1,
     * SUBSCRIBE_ARRIVAL 2 and REQUEST_SELL_START 3. The matching part is filled before it is
     * shown. Any other state changes neither the flipper nor its children, so they keep what the
     * previous bind set.
     */
    private fun bindBottomPart(product: ProductPreviewDataExpanded) {
        when (product.listingProduct.getCardState()) {
            ProductCardState.NOT_AVAILABLE -> {
                bindNotAvailablePart(product)

                binding.viewFlipperProductBottomPart.displayedChild = 1
            }

            ProductCardState.REQUEST_SELL_START -> {
                bindRequestSellPart(product)

                binding.viewFlipperProductBottomPart.displayedChild = 3
            }

            ProductCardState.SUBSCRIBE_ARRIVAL -> {
                bindSubscribePart(product)

                binding.viewFlipperProductBottomPart.displayedChild = 2
            }

            ProductCardState.DEFAULT -> {
                bindDefaultPart(product)

                binding.viewFlipperProductBottomPart.displayedChild = 0
            }

            else -> Unit
        }
    }

    private fun bindDefaultPart(product: ProductPreviewDataExpanded) = with(binding) {
        // The callback gets the status as it was before the click. Only a button in its initial
        // state then marks the product as LOADING. Because that status is written into the
        // product, a rebind during the request takes the LOADING branch and keeps the spinner.
        buttonProductBuyDefault.setOnClickListener {
            onCartClickListener(product.listingProduct, product.cartStatus)

            if (buttonProductBuyDefault.stateInitial) {
                product.cartStatus = CartStatusEnum.LOADING
                buttonProductBuyDefault.setLoading(true)
            }
        }

        // IN_CART and NOT_IN_CART stop the spinner and pass false or true to applyState. LOADING
        // only turns the spinner on and leaves the button state as it was.
        when (product.cartStatus) {
            CartStatusEnum.IN_CART -> {
                buttonProductBuyDefault.setLoading(false)
                buttonProductBuyDefault.applyState(false)
            }

            CartStatusEnum.NOT_IN_CART -> {
                buttonProductBuyDefault.setLoading(false)
                buttonProductBuyDefault.applyState(true)
            }

            CartStatusEnum.LOADING -> {
                buttonProductBuyDefault.setLoading(true)
            }
        }

        // A base price of 0 hides the old price. For example, base 0 and final 1500 show only the
        // final price, and the strikethrough text below is not rewritten.
        textViewOldPriceDefault.visibility =
            if (product.listingProduct.price.getBasePrice() == 0) View.GONE else View.VISIBLE

        if (product.listingProduct.price.getBasePrice() != 0) {
            textViewOldPriceDefault.setStrikethroughText(
                text = textViewOldPriceDefault.resources.getString(
                    R.string.price_rub_symbol_template,
                    product.listingProduct.price.getBasePrice().formatPrice()
                )
            )
        }

        textViewPriceDiscountDefault.text = textViewPriceDiscountDefault.resources.getString(
            R.string.price_rub_symbol_template,
            product.listingProduct.price.getFinalPrice().formatPrice()
        )

        imageViewInformerDefault.setOnClickListener {
            onPersonalPriceClick(product.listingProduct)
        }

        // The informer icon shows only when an old price is visible and the final price equals the
        // personal offer price. It must be set after the old price visibility, because it reads
        // that visibility.
        imageViewInformerDefault.visibility = if (
            textViewOldPriceDefault.visibility == View.VISIBLE &&
            product.listingProduct.price.getFinalPrice() ==
            product.listingProduct.price.personalOfferPrice
        ) View.VISIBLE else View.GONE

        // The third argument is the right padding. It is margin_4 while the informer icon is
        // visible and 0 otherwise, so this must run after the icon's visibility is set.
        textViewPriceDiscountDefault.setPadding(
            textViewPriceDiscountDefault.paddingLeft, textViewPriceDiscountDefault.paddingTop,
            if (imageViewInformerDefault.visibility == View.VISIBLE) {
                itemView.resources.getDimensionPixelSize(R.dimen.margin_4)
            } else {
                0
            }, textViewPriceDiscountDefault.paddingBottom
        )
    }

    /**
     * The request-sell part only needs its button wired to the inquire callback; no prices are
     * bound here.
     */
    private fun bindRequestSellPart(product: ProductPreviewDataExpanded) = with(binding) {
        buttonProductRequestPrice.setOnClickListener {
            onInquirePriceClickListener(product.listingProduct)
        }
    }

    /**
     * Follows the same price rules as the default part but wires the subscribe callback. The old
     * price visibility is set first because the informer check below depends on it.
     */
    private fun bindSubscribePart(product: ProductPreviewDataExpanded) = with(binding) {
        buttonProductSubscribe.setOnClickListener {
            onSubscribePriceClickListener(product.listingProduct)
        }

        textViewOldPriceSubscribe.visibility =
            if (product.listingProduct.price.getBasePrice() == 0) View.GONE else View.VISIBLE

        imageViewInformerSubscribe.setOnClickListener {
            onPersonalPriceClick(product.listingProduct)
        }

        imageViewInformerSubscribe.visibility = if (
            textViewOldPriceSubscribe.visibility == View.VISIBLE &&
            product.listingProduct.price.getFinalPrice() ==
            product.listingProduct.price.personalOfferPrice
        ) View.VISIBLE else View.GONE

        textViewPriceDiscountSubscribe.setPadding(
            textViewPriceDiscountSubscribe.paddingLeft, textViewPriceDiscountSubscribe.paddingTop,
            if (imageViewInformerSubscribe.visibility == View.VISIBLE) {
                itemView.resources.getDimensionPixelSize(R.dimen.margin_4)
            } else {
                0
            }, textViewPriceDiscountSubscribe.paddingBottom
        )

        if (product.listingProduct.price.getBasePrice() != 0) {
            textViewOldPriceSubscribe.setStrikethroughText(
                text = textViewOldPriceSubscribe.resources.getString(
                    R.string.price_rub_symbol_template,
                    product.listingProduct.price.getBasePrice().formatPrice()
                )
            )
        }

        textViewPriceDiscountSubscribe.text =
            textViewPriceDiscountSubscribe.resources.getString(
                R.string.price_rub_symbol_template,
                product.listingProduct.price.getFinalPrice().formatPrice()
            )
    }

    /**
     * The not-available part shows prices and the informer icon but has no action button, so only
     * the personal price callback is wired.
     */
    private fun bindNotAvailablePart(product: ProductPreviewDataExpanded) = with(binding) {
        textViewOldPriceNotAvailable.visibility =
            if (product.listingProduct.price.getBasePrice() == 0) View.GONE else View.VISIBLE

        if (product.listingProduct.price.getBasePrice() != 0) {
            textViewOldPriceNotAvailable.setStrikethroughText(
                text = textViewOldPriceNotAvailable.resources.getString(
                    R.string.price_rub_symbol_template,
                    product.listingProduct.price.getBasePrice().formatPrice()
                )
            )
        }

        textViewPriceDiscountNotAvailable.text =
            textViewPriceDiscountNotAvailable.resources.getString(
                R.string.price_rub_symbol_template,
                product.listingProduct.price.getFinalPrice().formatPrice()
            )

        imageViewInformerNotAvailable.setOnClickListener {
            onPersonalPriceClick(product.listingProduct)
        }

        imageViewInformerNotAvailable.visibility = if (
            textViewOldPriceNotAvailable.visibility == View.VISIBLE &&
            product.listingProduct.price.getFinalPrice() ==
            product.listingProduct.price.personalOfferPrice
        ) View.VISIBLE else View.GONE

        textViewPriceDiscountNotAvailable.setPadding(
            textViewPriceDiscountNotAvailable.paddingLeft,
            textViewPriceDiscountNotAvailable.paddingTop,
            if (imageViewInformerNotAvailable.visibility == View.VISIBLE) {
                itemView.resources.getDimensionPixelSize(R.dimen.margin_4)
            } else {
                0
            }, textViewPriceDiscountNotAvailable.paddingBottom
        )
    }

    /**
     * A new label adapter is created on every bind. The caller passes at most the first three
     * labels.
     */
    private fun bindLabels(labels: List<ProductV2Label>) = with(binding) {
        LabelAdapter(DiffCallbackFactory()).also {
            recyclerViewLabels.adapter = it
            it.submitList(labels)
        }
    }

    private fun bindActionButtons(product: ProductPreviewDataExpanded) = with(binding) {
        lottieButtonCompare.setButtonAnimation(R.raw.compare_animation)

        // The product is passed together with the negation of the Boolean the button reports on
        // click.
        lottieButtonCompare.onClickListener = {
            onCompareClickListener(product.listingProduct, !it)
        }

        // setFinal shows the stored compared flag, so a recycled card does not keep the previous
        // product's state.
        lottieButtonCompare.setFinal(product.isCompared)

        lottieButtonFavorites.setButtonAnimation(R.raw.like_animation)

        lottieButtonFavorites.onClickListener = {
            onFavoritesClickListener(product.listingProduct, !it)
        }

        lottieButtonFavorites.setFinal(product.isFavorite)
    }

    // true selects the dark panel colors, false the light ones
    private fun bindTheme(colorScheme: Boolean, product: ListingProduct) = with(binding) {
        // The image pager is rebuilt here as well before the colours are applied.
        bindMedia(product)

        // These colours are applied after the bottom part has been bound, so they override the
        // text colours of all three price views, whichever part is shown.
        when (colorScheme) {
            true -> {
                constraintLayoutRoot.setBackgroundColor(colorPanel)

                indicatorProductImages.setDotColor(colorBorderDark)
                indicatorProductImages.setSelectedDotColor(colorWhite)

                textViewProductName.setTextColor(colorWhite)
                textViewPriceDiscountDefault.setTextColor(colorWhite)
                textViewPriceDiscountNotAvailable.setTextColor(colorWhite)
                textViewPriceDiscountSubscribe.setTextColor(colorWhite)

                viewSeparator.setBackgroundColor(colorBorderDark)
            }

            else -> {
                constraintLayoutRoot.setBackgroundColor(colorWhite)

                indicatorProductImages.setDotColor(colorWBorder)
                indicatorProductImages.setSelectedDotColor(colorMain)

                textViewProductName.setTextColor(colorMain)
                textViewPriceDiscountDefault.setTextColor(colorMain)
                textViewPriceDiscountNotAvailable.setTextColor(colorMain)
                textViewPriceDiscountSubscribe.setTextColor(colorMain)

                viewSeparator.setBackgroundColor(colorWBorder)
            }
        }
    }

    private fun bindMedia(product: ListingProduct) = with(binding) {
        // Hero products use transparentMedia and all others use media. The same isHero flag picks
        // the panel theme in bind.
        val imagesList = if (product.isHero) {
            product.transparentMedia
        } else product.media

        val adapter = ProductBigPreviewImageAdapter().apply {
            // The pager gets this adapter before the list is submitted and before the indicator is
            // attached below.
            viewPagerProductImages.setupPager(this)

            // A tap on an image is forwarded to the root click, which saves the current page and
            // opens the product.
            onClickListener = {
                constraintLayoutRoot.callOnClick()
            }

            // Entries with an empty src are dropped before they become image items. For example,
            // three media entries with one empty src give two pages.
            submitList(imagesList.filterNot { it.src.isEmpty() }.map {
                ProductV2GalleryItem(
                    url = it.src,
                    type = GalleryMediaTypeEnum.IMAGE
                )
            })
        }

        // The indicator is attached only after the pager has its adapter, so it matches the
        // filtered page count.
        indicatorProductImages.attachToPager(viewPagerProductImages)

        // Restores the page saved in imageSliderPosition without animation. The index refers to
        // the filtered list.
        viewPagerProductImages.setCurrentItem(product.imageSliderPosition, false)
    }

    private fun bindTexts(product: ProductPreviewDataExpanded) = with(binding) {
        val productName = product.listingProduct.name
        val productBrand = product.listingProduct.brand

        // A non-empty full name gives a category of section plus brand, an HTML-parsed name and a
        // part name without the section. Otherwise the default name is used with the section
        // alone, or, if that is empty too, section plus brand with fullWithoutSection as the name.
        if (productName.full.isNotEmpty()) {
            textViewProductCategory.text =
                itemView.resources.getString(
                    R.string.two_string_template,
                    productName.section,
                    productBrand.name
                )

            // Legacy HTML mode renders markup in the full name instead of showing the tags as
            // text.
            textViewProductName.text =
                Html.fromHtml(productName.full, Html.FROM_HTML_MODE_LEGACY)
            textViewProductPartName.text = productName.fullWithoutSection
        } else {
            if (productName.default.isNotEmpty()) {
                textViewProductCategory.text = productName.section
                textViewProductName.text = productName.default
            } else {
                textViewProductCategory.text =
                    itemView.resources.getString(
                        R.string.two_string_template,
                        productName.section, productBrand.name
                    )

                textViewProductName.text = productName.fullWithoutSection
            }

            // In both fallback branches the part name line is hidden. Nothing in the first branch
            // sets it back to visible.
            textViewProductPartName.isGone = true
        }

        // The price area is bound last, after the name texts.
        bindBottomPart(product)
    }

    /**
     * Pairs the bound article with the page the pager shows now, which can differ from the saved
     * imageSliderPosition if the user swiped.
     */
    fun getImagePosition() = ImagePositionData(
        article = productKey,
        position = binding.viewPagerProductImages.currentItem
    )

    fun bind(product: ProductPreviewDataExpanded) = with(binding) {
        // The current page is written into the product before the click callback runs, so that the
        // next bind of this product reopens the same image.
        constraintLayoutRoot.setOnClickListener {
            product.listingProduct.imageSliderPosition = viewPagerProductImages.currentItem

            onClickListener(product.listingProduct)
        }

        // Only the left and right margins are set, both to margin_16, on every bind.
        root.setMargins(
            left = itemView.resources.getDimensionPixelSize(R.dimen.margin_16),
            right = itemView.resources.getDimensionPixelSize(R.dimen.margin_16)
        )

        // productKey must be set here, before any later getImagePosition call, or the position
        // would be reported under the previous product's article.
        productKey = product.listingProduct.article

        bindMedia(product.listingProduct)
        // At most three labels are shown.
        bindLabels(product.listingProduct.labels.take(3))
        bindTexts(product)
        bindActionButtons(product)
        // The theme runs last so its colours win over any colours set by the earlier steps. isHero
        // is passed as the scheme flag.
        bindTheme(product.listingProduct.isHero, product.listingProduct)
    }
}
