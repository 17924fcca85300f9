/*
 * Binds one expanded product preview into a large listing card inside a RecyclerView and forwards
 * every user action to the callbacks given to the constructor. bind is the entry point: it sets
 * the card click, side paddings, colors and gallery, labels, details and the favorite and compare
 * buttons, in that order. bindDetails ends by calling bindProductState, which uses the product's
 * card state to pick the bottom part. That part is one of three view flipper children (buy with
 * price and credit, not available, or subscribe to arrival), or a request-price button with the
 * flipper hidden. The holder keeps the bound article in imageKey so getImagePosition can report
 * which gallery page is showing for that product.
 */
package ru.ixvaza.app.presentation.dashboard.product.huge

import android.graphics.PorterDuff
import android.text.Html
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.diff.DiffCallbackFactory as ItemDiffCallbackFactory
import app.extensions.setStrikethroughText
import app.extensions.formatPrice
import app.extensions.inflateView
import app.extensions.setupPager
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.catalog.listing.ImagePositionData
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.app.data.model.main.product.ProductPreviewDataExpanded
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.card.ProductCardState
import ru.ixvaza.common.model.product.v2.pickFallbackPrice as getBasePrice
import ru.ixvaza.common.model.product.v2.pickDisplayPrice as getFinalPrice
import ru.ixvaza.app.data.model.productV2.media.GalleryMediaTypeEnum
import ru.ixvaza.app.data.model.productV2.media.ProductV2GalleryItem
import app.binding.ProductDetailBinding as ItemProductPreviewHugeBinding
import ru.ixvaza.app.extensions.Extensions
import ru.ixvaza.app.extensions.setPaddings
import ru.ixvaza.app.presentation.dashboard.label.LabelAdapter
import ru.ixvaza.app.presentation.dashboard.product.big.ProductBigPreviewImageAdapter
import ru.ixvaza.app.presentation.specifications.details.items.SpecificationsItemsAdapter

class ProductHugePreviewViewHolder(
    parent: ViewGroup,
    private val onClickListener: (ListingProduct) -> Unit,
    private val onFavoritesClickListener: (ListingProduct, Boolean) -> Unit,
    private val onCompareClickListener: (ListingProduct, Boolean) -> Unit,
    private val onCartClickListener: (ListingProduct, CartStatusEnum) -> Unit,
    private val onCreditClickListener: (ListingProduct, ProductV2CreditType) -> Unit,
    private val onInquirePriceClickListener: (ListingProduct) -> Unit,
    private val onSubscribePriceClickListener: (ListingProduct) -> Unit,
    private val onPersonalPriceClick: (ListingProduct) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_product_preview_huge)) {

    /**
     * The generated binding is aliased on import; the delegate binds it to itemView.
     */
    private val binding by viewBinding(ItemProductPreviewHugeBinding::bind)

    /**
     * Colors are resolved once per holder from the item context. applyColorScheme switches between
     * these sets for hero cards and regular cards on every bind.
     */
    private val colorWhite = itemView.context.getColor(R.color.white)
    private val colorPanel = itemView.context.getColor(R.color.panel)
    private val colorMain = itemView.context.getColor(R.color.main)
    private val colorBorderDark = itemView.context.getColor(R.color.border_dark)
    private val colorDivider = itemView.context.getColor(R.color.divider)
    private val colorWBorder = itemView.context.getColor(R.color.w_border)
    private val colorGraySkeleton = itemView.context.getColor(R.color.gray_skeleton)

    /**
     * Article of the last bound product. It stays empty until the first bind, so getImagePosition
     * called earlier reports an empty key.
     */
    var imageKey: String = ""


    /**
     * The bonus count uses the default bonus when it is nonzero and otherwise the marketing bonus.
     * For example, default 0 and marketing 150 gives 150, while default 50 and marketing 150 gives
     * 50.
     */
    private fun bindProductState(data: ProductPreviewDataExpanded) {
        val cardState = data.listingProduct.getCardState()
        val bonusesCount =
            if (data.listingProduct.bonus.default != 0) {
                data.listingProduct.bonus.default
            } else {
                data.listingProduct.bonus.marketing
            }

        // bonusesCount is the plural quantity, and its formatted value fills the placeholder.
        binding.bonusesCountView.text = binding.bonusesCountView.resources.getQuantityString(
            R.plurals.added_bonuses, bonusesCount, bonusesCount.formatPrice()
        )
        // The bonus row is hidden when the count is zero, and also for REQUEST_SELL_START and
        // NOT_AVAILABLE even if bonuses exist.
        val isBonusVisible = bonusesCount != 0 &&
                cardState != ProductCardState.REQUEST_SELL_START && cardState != ProductCardState.NOT_AVAILABLE
        binding.viewBonusesDivider.isVisible = isBonusVisible
        binding.layoutBonuses.isVisible = isBonusVisible
        binding.viewStatusDivider.isVisible = cardState != ProductCardState.REQUEST_SELL_START

        // The padding depends only on whether the count is nonzero, not on isBonusVisible. A
        // not-available product with bonuses therefore keeps the bottom padding while its bonus
        // row is hidden.
        val padding = Extensions.toInt(bonusesCount != 0) *
                itemView.resources.getDimensionPixelSize(R.dimen.padding_8)
        binding.layoutBottomPart.setPadding(
            binding.layoutBottomPart.paddingLeft,
            binding.layoutBottomPart.paddingTop,
            binding.layoutBottomPart.paddingRight,
            padding
        )

        // The flipper is hidden only for REQUEST_SELL_START. Each of the two standalone buttons
        // shows only in its own state.
        binding.viewFlipperProductBottomPart.isVisible = cardState != ProductCardState.REQUEST_SELL_START
        binding.buttonProductSubscribeArrival.isVisible = cardState == ProductCardState.SUBSCRIBE_ARRIVAL
        binding.buttonProductRequestPrice.isVisible = cardState == ProductCardState.REQUEST_SELL_START

        // Flipper child indexes are 0 for DEFAULT, 1 for NOT_AVAILABLE and 2 for
        // SUBSCRIBE_ARRIVAL. REQUEST_SELL_START leaves displayedChild alone because the flipper is
        // hidden. Any other state keeps whatever child and listeners an earlier bind of this
        // reused holder set.
        when (cardState) {
            ProductCardState.DEFAULT -> {
                bindDefaultBottomPart(data)
                binding.viewFlipperProductBottomPart.displayedChild = 0
            }

            ProductCardState.REQUEST_SELL_START -> {
                bindRequestSellStart(data)
            }

            ProductCardState.NOT_AVAILABLE -> {
                bindNotAvailablePart(data)
                binding.viewFlipperProductBottomPart.displayedChild = 1
            }

            ProductCardState.SUBSCRIBE_ARRIVAL -> {
                bindSubscribeArrivalPart(data)
                binding.viewFlipperProductBottomPart.displayedChild = 2
            }

            else -> {}
        }
    }

    /**
     * The click reports the cart status held before the click. Only when the button is in its
     * initial state does it mark the item LOADING and show the spinner. That mutation lives on the
     * item, so a rebind during the request shows the spinner again through the LOADING branch
     * below.
     */
    private fun bindDefaultBottomPart(data: ProductPreviewDataExpanded) {
        binding.buyButton.setOnClickListener {
            onCartClickListener(data.listingProduct, data.cartStatus)
            if (binding.buyButton.stateInitial) {
                data.cartStatus = CartStatusEnum.LOADING
                binding.buyButton.setLoading(true)
            }
        }
        // IN_CART applies state false and NOT_IN_CART applies state true. Any other status leaves
        // the button as the previous bind left it.
        when (data.cartStatus) {
            CartStatusEnum.IN_CART -> {
                binding.buyButton.setLoading(false)
                binding.buyButton.applyState(false)
            }

            CartStatusEnum.NOT_IN_CART -> {
                binding.buyButton.setLoading(false)
                binding.buyButton.applyState(true)
            }

            CartStatusEnum.LOADING -> {
                binding.buyButton.setLoading(true)
            }

            else -> {}
        }

        // A base price of zero means there is no old price, and the struck-through old price is
        // hidden. This check is repeated in each bottom-part method for its own views.
        val isOldPriceEmpty = data.listingProduct.price.getBasePrice() == 0
        binding.textViewOldPriceDefault.isGone = isOldPriceEmpty
        if (!isOldPriceEmpty) {
            val copyOldPrice = binding.textViewOldPriceDefault.resources.getString(
                R.string.price_rub_symbol_template, data.listingProduct.price
                    .getBasePrice().formatPrice()
            )
            binding.textViewOldPriceDefault.setStrikethroughText(copyOldPrice)
        }

        val copyPrice = binding.priceCreditValueView.resources.getString(
            R.string.price_rub_symbol_template, data.listingProduct.price
                .getFinalPrice().formatPrice()
        )
        binding.priceCreditValueView.text = copyPrice
        binding.imageViewInformerDefault.setOnClickListener {
            onPersonalPriceClick(data.listingProduct)
        }

        // isVisible reads the visibility just assigned above. The informer shows only when an old
        // price is shown and the display price equals personalOfferPrice. For example, base 1000,
        // display 900 and personal 900 shows it; personal 850 hides it.
        binding.imageViewInformerDefault.isVisible = binding.textViewOldPriceDefault.isVisible &&
                data.listingProduct.price.getFinalPrice() == data.listingProduct.price.personalOfferPrice

        // The credit row is bound only in the DEFAULT state.
        bindCreditSection(data.listingProduct)
    }

    /**
     * Only the listener is set here; bindProductState controls this button's visibility.
     */
    private fun bindRequestSellStart(data: ProductPreviewDataExpanded) {
        binding.buttonProductRequestPrice.setOnClickListener {
            onInquirePriceClickListener(data.listingProduct)
        }
    }

    /**
     * Mirrors the default price layout, but without the buy button or the credit row.
     */
    private fun bindNotAvailablePart(data: ProductPreviewDataExpanded) {
        val isOldPriceEmpty = data.listingProduct.price.getBasePrice() == 0
        binding.textViewOldPriceNotAvailable.isGone = isOldPriceEmpty
        if (!isOldPriceEmpty) {
            val copyOldPrice = binding.textViewOldPriceNotAvailable.resources.getString(
                R.string.price_rub_symbol_template, data.listingProduct.price
                    .getBasePrice().formatPrice()
            )
            binding.textViewOldPriceNotAvailable.setStrikethroughText(copyOldPrice)
        }

        val copyPrice = binding.priceDiscountNotAvailableView.resources.getString(
            R.string.price_rub_symbol_template, data.listingProduct.price
                .getFinalPrice().formatPrice()
        )
        binding.priceDiscountNotAvailableView.text = copyPrice
        binding.imageViewInformerNotAvailable.setOnClickListener {
            onPersonalPriceClick(data.listingProduct)
        }

        binding.imageViewInformerNotAvailable.isVisible = binding.textViewOldPriceNotAvailable.isVisible &&
                data.listingProduct.price.getFinalPrice() == data.listingProduct.price.personalOfferPrice

        // The old-price label gets a wider left inset (margin_4) when the informer sits next to
        // it, and margin_2 otherwise. Only the left padding changes; the other sides are kept.
        val marginInPx =
            if (binding.imageViewInformerNotAvailable.isVisible) {
                itemView.resources.getDimensionPixelSize(R.dimen.margin_4)
            } else {
                itemView.resources.getDimensionPixelSize(R.dimen.margin_2)
            }
        binding.textViewOldPriceNotAvailable.setPadding(
            marginInPx, binding.textViewOldPriceNotAvailable.paddingTop,
            binding.textViewOldPriceNotAvailable.paddingRight, binding.textViewOldPriceNotAvailable.paddingBottom
        )
    }

    /**
     * Uses the same price layout as the not-available part and adds the subscribe button listener.
     */
    private fun bindSubscribeArrivalPart(data: ProductPreviewDataExpanded) {
        binding.buttonProductSubscribeArrival.setOnClickListener {
            onSubscribePriceClickListener(data.listingProduct)
        }

        val isOldPriceEmpty = data.listingProduct.price.getBasePrice() == 0

        binding.textViewOldPriceSubscribe.isGone = isOldPriceEmpty
        if (!isOldPriceEmpty) {
            val copyOldPrice = binding.textViewOldPriceSubscribe.resources.getString(
                R.string.price_rub_symbol_template, data.listingProduct.price
                    .getBasePrice().formatPrice()
            )
            binding.textViewOldPriceSubscribe.setStrikethroughText(copyOldPrice)
        }

        val copyPrice = binding.priceDiscountSubscribeView.resources.getString(
            R.string.price_rub_symbol_template, data.listingProduct.price
                .getFinalPrice().formatPrice()
        )
        binding.priceDiscountSubscribeView.text = copyPrice

        binding.imageViewInformerSubscribe.setOnClickListener {
            onPersonalPriceClick(data.listingProduct)
        }

        binding.imageViewInformerSubscribe.isVisible = binding.textViewOldPriceSubscribe.isVisible &&
                data.listingProduct.price.getFinalPrice() == data.listingProduct.price.personalOfferPrice

        val marginInPx =
            if (binding.imageViewInformerSubscribe.isVisible) {
                itemView.resources.getDimensionPixelSize(R.dimen.margin_4)
            } else {
                itemView.resources.getDimensionPixelSize(R.dimen.margin_2)
            }
        binding.textViewOldPriceSubscribe.setPadding(
            marginInPx, binding.textViewOldPriceSubscribe.paddingTop,
            binding.textViewOldPriceSubscribe.paddingRight, binding.textViewOldPriceSubscribe.paddingBottom
        )
    }

    /**
     * All three credit types format monthPayment with the same value template and differ only in
     * header text. The click passes the product and its credit type. Any other type hides the row,
     * and any earlier listener stays attached to the hidden row.
     */
    private fun bindCreditSection(data: ListingProduct) {
        when (data.bestCredit.type) {
            ProductV2CreditType.CREDIT -> {
                binding.linearLayoutCredit.isVisible = true
                binding.creditDescriptionView.text =
                    itemView.resources.getString(R.string.product_action_credit_preview_header)
                binding.creditLayout.text = itemView.resources.getString(
                    R.string.product_action_credit_preview_value_wrapper,
                    data.bestCredit.monthPayment.formatPrice()
                )
                binding.linearLayoutCredit.setOnClickListener { view ->
                    onCreditClickListener(data, data.bestCredit.type)
                }
            }

            ProductV2CreditType.DEFERRED_PAYMENT -> {
                binding.linearLayoutCredit.isVisible = true
                binding.creditDescriptionView.text =
                    itemView.resources.getString(R.string.product_action_deferred_preview_header)
                binding.creditLayout.text = itemView.resources.getString(
                    R.string.product_action_credit_preview_value_wrapper,
                    data.bestCredit.monthPayment.formatPrice()
                )
                binding.linearLayoutCredit.setOnClickListener { view ->
                    onCreditClickListener(data, data.bestCredit.type)
                }
            }

            ProductV2CreditType.LEASING -> {
                binding.linearLayoutCredit.isVisible = true
                binding.creditDescriptionView.text =
                    itemView.resources.getString(R.string.product_action_upgrade_preview_header)
                binding.creditLayout.text = itemView.resources.getString(
                    R.string.product_action_credit_preview_value_wrapper,
                    data.bestCredit.monthPayment.formatPrice()
                )
                binding.linearLayoutCredit.setOnClickListener { view ->
                    onCreditClickListener(data, data.bestCredit.type)
                }
            }
            else -> binding.linearLayoutCredit.isVisible = false
        }
    }

    /**
     * A new LabelAdapter is created on each bind; bind passes at most three labels.
     */
    private fun bindLabels(labels: List<ProductV2Label>) {
        val adapter = LabelAdapter(ItemDiffCallbackFactory())
        binding.labelsList.adapter = adapter
        adapter.submitList(labels)
    }


    /**
     * The compare and favorite callbacks receive the negation of the Boolean each button passes to
     * its onClickListener. setFinal then shows the current flag from the item.
     */
    private fun bindActionButtons(data: ProductPreviewDataExpanded) {
        binding.compareButton.setButtonAnimation(R.raw.compare_animation)
        binding.compareButton.onClickListener = {
            onCompareClickListener(data.listingProduct, !it)
        }
        binding.compareButton.setFinal(data.isCompared)

        binding.favoritesButton.setButtonAnimation(R.raw.like_animation)
        binding.favoritesButton.onClickListener = {
            onFavoritesClickListener(data.listingProduct, !it)
        }
        binding.favoritesButton.setFinal(data.isFavorite)
    }

    /**
     * bind passes isHero as isDark. Media is bound first, so the hero or regular image list is
     * chosen together with the colors. Dark cards use the panel background with white text; light
     * cards use a white background with main-colored text.
     */
    private fun applyColorScheme(isDark: Boolean, data: ListingProduct) {
        bindMedia(data)
        if (isDark) {
            binding.rootLayout.setBackgroundColor(colorPanel)
            binding.productImagesIndicator.setDotColor(colorBorderDark)
            binding.productImagesIndicator.setSelectedDotColor(colorWhite)
            binding.productNameView.setTextColor(colorWhite)
            binding.priceCreditValueView.setTextColor(colorWhite)
            binding.priceDiscountNotAvailableView.setTextColor(colorWhite)
            binding.priceDiscountSubscribeView.setTextColor(colorWhite)
            binding.statusNameView.setTextColor(colorWhite)
            binding.separatorView.setBackgroundColor(colorBorderDark)
            binding.layoutBottomPart.setBackgroundColor(colorDivider)
            binding.viewBonusesDivider.setBackgroundColor(colorBorderDark)
            binding.viewStatusDivider.setBackgroundColor(colorBorderDark)
        } else {
            binding.rootLayout.setBackgroundColor(colorWhite)
            binding.productImagesIndicator.setDotColor(colorWBorder)
            binding.productImagesIndicator.setSelectedDotColor(colorMain)
            binding.productNameView.setTextColor(colorMain)
            binding.priceCreditValueView.setTextColor(colorMain)
            binding.priceDiscountNotAvailableView.setTextColor(colorMain)
            binding.priceDiscountSubscribeView.setTextColor(colorMain)
            binding.statusNameView.setTextColor(colorMain)
            binding.separatorView.setBackgroundColor(colorWBorder)
            binding.layoutBottomPart.setBackgroundColor(colorGraySkeleton)
            binding.viewBonusesDivider.setBackgroundColor(colorWBorder)
            binding.viewStatusDivider.setBackgroundColor(colorWBorder)
        }
    }

    /**
     * Hero products use transparentMedia. Entries with an empty src are dropped, and every
     * remaining entry becomes an IMAGE gallery item.
     */
    private fun bindMedia(data: ListingProduct) {
        val mediaList = if (data.isHero) data.transparentMedia else data.media
        val imageAdapter = ProductBigPreviewImageAdapter()
        binding.viewPagerProductImagesHuge.setupPager(imageAdapter)
        // Image taps run the card's click listener, which also saves the current page before
        // navigating.
        imageAdapter.onClickListener = {
            binding.rootLayout.callOnClick()
        }
        imageAdapter.submitList(
            mediaList
                .filter { it.src.isNotEmpty() }
                .map { ProductV2GalleryItem(it.src, GalleryMediaTypeEnum.IMAGE) }
        )
        // The indicator is attached after the adapter and list are set. The pager then jumps to
        // the saved imageSliderPosition without animation.
        binding.productImagesIndicator.attachToPager(binding.viewPagerProductImagesHuge)
        binding.viewPagerProductImagesHuge.setCurrentItem(data.imageSliderPosition, false)
    }

    /**
     * There are three naming cases. With a nonempty full name, the category is section plus brand,
     * the name is rendered from HTML and the part-name line is shown. Otherwise a nonempty default
     * name gives a section-only category with the plain default name. Failing both, the category
     * is section plus brand and the name is fullWithoutSection. The part-name line is hidden in
     * both fallback cases.
     */
    private fun bindDetails(data: ProductPreviewDataExpanded) {
        val defaultName = data.listingProduct.name
        if (defaultName.full.isNotEmpty()) {
            binding.productCategoryView.text = itemView.resources.getString(
                R.string.two_string_template,
                defaultName.section,
                data.listingProduct.brand.name,
            )
            binding.productNameView.text = Html.fromHtml(defaultName.full, Html.FROM_HTML_MODE_LEGACY)
            binding.textViewProductPartName.text = defaultName.fullWithoutSection
            binding.textViewProductPartName.isVisible = true
        } else {
            if (defaultName.default.isNotEmpty()) {
                binding.productCategoryView.text = defaultName.section
                binding.productNameView.text = defaultName.default
            } else {
                binding.productCategoryView.text = itemView.resources.getString(
                    R.string.two_string_template,
                    defaultName.section,
                    data.listingProduct.brand.name,
                )
                binding.productNameView.text = defaultName.fullWithoutSection
            }
            binding.textViewProductPartName.isVisible = false
        }

        // The adapter kind follows isHero and shows only the short specification list.
        val adapter = SpecificationsItemsAdapter()
        adapter.setViewKind(
            if (data.listingProduct.isHero) {
                SpecificationsItemsAdapter.SpecificationItemKind.LISTING_HERO
            } else {
                SpecificationsItemsAdapter.SpecificationItemKind.LISTING
            }
        )

        binding.characteristicsList.adapter = adapter

        adapter.submitList(data.listingProduct.specifications.short)

        // SRC_IN recolors the bullet image to the status type's color resource while keeping the
        // image's shape.
        binding.statusBulletImage.setColorFilter(
            ContextCompat.getColor(
                itemView.context,
                data.listingProduct.status.type.colorId,
            ),
            PorterDuff.Mode.SRC_IN,
        )

        binding.statusNameView.text = data.listingProduct.status.name

        // The bottom part is bound last, after the name, specifications and status.
        bindProductState(data)
    }

    /**
     * Entry point for each reuse of the holder. The click saves the pager's current page into the
     * product before calling back, so a later bind restores that page in bindMedia.
     */
    fun bind(item: ProductPreviewDataExpanded) {
        binding.rootLayout.setOnClickListener {
            item.listingProduct.imageSliderPosition = binding.viewPagerProductImagesHuge.currentItem
            onClickListener(item.listingProduct)
        }

        // Applies the margin_16 dimension as left and right padding on the root.
        binding.root.setPaddings(
            left = itemView.resources.getDimensionPixelSize(R.dimen.margin_16),
            right = itemView.resources.getDimensionPixelSize(R.dimen.margin_16)
        )

        // The hero flag drives both the color scheme and which media list is loaded.
        applyColorScheme(item.listingProduct.isHero, item.listingProduct)
        // take(3) on a shorter list returns all of it, so zero to three labels are shown.
        bindLabels(item.listingProduct.labels.take(3))
        bindDetails(item)
        bindActionButtons(item)

        // imageKey is assigned last, after all views are bound.
        imageKey = item.listingProduct.article
    }

    /**
     * Reads the live pager page, so it includes swipes that have not yet been saved into
     * imageSliderPosition by a card click.
     */
    fun getImagePosition(): ImagePositionData {
        return ImagePositionData(imageKey, binding.viewPagerProductImagesHuge.currentItem)
    }

    companion object
}
