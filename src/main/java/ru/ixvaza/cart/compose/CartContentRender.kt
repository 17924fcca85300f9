/*
 * Builds the cart's list content as lambdas rather than composables. CartContentRender returns the
 * BoxScope content its caller places. listingItem adds each listing's rows through the builder for
 * its type, and the Render functions return content for a bundle's summary, the gift selection row
 * and a gift row. GiftSelectionRender shows the count of the offered products, and GiftRender
 * draws a gift with CartProduct, with no old price and a swipe state keyed by the gift's
 * cartItemId. Every callback turns a tap into a CartAction for handleAction.
 */
package ru.ixvaza.cart.compose

import androidx.compose.foundation.ExperimentalFoundationApi

import action.CartAction
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import ru.ixvaza.cart.compose.listing.CartBundleSummary
import ru.ixvaza.cart.compose.listing.CartProduct
import ru.ixvaza.cart.compose.listing.CartSelectGifts
import ru.ixvaza.cart.compose.total.CartTotal
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.compose.components.showcase.TPShowcaseState

/**
 * Run once when the list enters composition: no row starts swiped open.
 */
internal val CartContentEffect: suspend CoroutineScope.() -> Unit = { swipedCartItemId = null }

/**
 * The cart list: its banners, its rows (products with their related items, the bundles with
 * their summaries and gifts) and the total; an empty cart shows CartEmpty. Each row's callbacks
 * send the view model's CartAction for it.
 */
@OptIn(ExperimentalFoundationApi::class)
internal fun CartContentRender(
    dragDismissConnection: DragDismissConnection,
    lazyListState: LazyListState,
    showcaseState: TPShowcaseState,
    state: CartState,
    handleAction: (CartAction) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
): @Composable BoxScope.() -> Unit = {
    if (state.isListingItemsEmpty && state.loader == null && state.cart != null) {
        // CartEmpty appears only when the cart has loaded, no loader is set and there are no
        // listing items. An empty listing while a loader runs, or before the first cart arrives,
        // renders the LazyColumn instead, showing at most the banners.
        CartEmpty(
            modifier = Modifier.fillMaxSize(),
            isLoggedIn = state.isLoggedIn,
            onToCatalogClick = { handleAction(CartAction.EmptyCartShown) },
            onLoginClick = { handleAction(CartAction.SecondaryDestination) },
        )
    } else {
        // The list scrolls with the caller's lazyListState, so its position outlives recomposition
        // of this content and can be driven from outside.
        LazyColumn(
            modifier = Modifier.fillMaxSize().nestedScroll(dragDismissConnection),
            state = lazyListState,
        ) {
            // The banners row is added only when there are banners, so an empty list takes no item
            // or key.
            if (state.banners.isNotEmpty()) {
                // Fixed keys and content types let the lazy list keep its scroll position and
                // reuse compositions of these single rows when items change around them.
                item(key = "banners", contentType = "banners") {
                    CartBanners(
                        banners = state.banners,
                        onBannerClick = { handleAction(CartAction.BannerClicked(it)) },
                        onCloseClick = { handleAction(CartAction.BannerClosed(it)) },
                    )
                }
            }
            // listingItem passes this LazyListScope on, so the builder for each listing type adds
            // that listing's rows itself.
            state.items.forEach { listing -> listingItem(listing, showcaseState, handleAction) }
            // No total row is added while state.total is null.
            state.total?.let { total ->
                item(key = "total", contentType = "total") {
                    CartTotal(modifier = Modifier.fillMaxWidth(), paymentInfo = total)
                }
            }
            // The loyalty block: its change link opens the loyalty screen, its sign-in button the sign-in, its info
            // icon the about-loyalty sheet (CartViewModel.openCCTab).
            // It comes with the lines: a block shown alone first would keep the list scrolled to it once they arrive.
            if (!state.isListingItemsEmpty) {
                item(key = "loyalty", contentType = "loyalty") {
                    CartLoyalty(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        state = state.loyaltyState,
                        onLoginClick = { handleAction(CartAction.SecondaryDestination) },
                        onAboutClick = { handleAction(CartAction.AboutLoyaltyOpened) },
                        onChangeClick = { handleAction(CartAction.Navigate) },
                    )
                }
            }
        }
    }
}

/**
 * Builds one ProductActions per call and shares its lambdas among the builders. A product inside a
 * bundle therefore sends the same actions as a standalone product row.
 */
private fun LazyListScope.listingItem(
    listing: CartListingUI,
    showcaseState: TPShowcaseState,
    handleAction: (CartAction) -> Unit,
) {
    val productActions = ProductActions(handleAction)
    // Product rows take option selection as their first callback, and related items take selection
    // and alternative selection. Box and discount bundles also get the related-item callbacks and
    // two bundle-level callbacks. Gift bundles cast each Any argument back to Gift, GiftBundle or
    // Warranty before building the action, so a builder passing any other type throws
    // ClassCastException. giftAction6 is an empty lambda and sends nothing.
    when (listing) {
        is CartListingUI.Product -> ProductItem(
            this, showcaseState, true, product = listing,
            productAction1 = { handleAction(CartAction.ProductOptionSelected(it)) },
            productAction2 = productActions.click, productAction3 = productActions.quantity,
            productAction4 = productActions.oldPrice, productAction5 = productActions.favorite,
            productAction6 = productActions.delete, productAction7 = productActions.warranty,
            productAction8 = productActions.warrantyAdd,
        )
        is CartListingUI.RelatedItem -> RelatedItem(
            this, listing, showcaseState, true,
            relatedAction1 = { handleAction(CartAction.RelatedItemSelected(it)) },
            relatedAction2 = { handleAction(CartAction.RelatedItemAltSelected(it)) },
        )
        is CartListingUI.BoxBundle -> BoxBundleItem(
            this, listing, showcaseState,
            { bundle, product -> handleAction(CartAction.BundleAltProductSelected(bundle, product)) },
            productActions.click, productActions.quantity, productActions.oldPrice, productActions.favorite,
            productActions.delete, productActions.warranty, productActions.warrantyAdd,
            { handleAction(CartAction.RelatedItemSelected(it)) }, { handleAction(CartAction.RelatedItemAltSelected(it)) },
            { handleAction(CartAction.ItemSelected(listing)) }, { handleAction(CartAction.ItemRemoved(listing)) },
        )
        is CartListingUI.DiscountBundle -> DiscountBundleItem(
            this, listing, showcaseState,
            { bundle, product -> handleAction(CartAction.BundleProductSelected(bundle, product)) },
            productActions.click, productActions.quantity, productActions.oldPrice, productActions.favorite,
            productActions.delete, productActions.warranty, productActions.warrantyAdd,
            { handleAction(CartAction.RelatedItemSelected(it)) }, { handleAction(CartAction.RelatedItemAltSelected(it)) },
            { handleAction(CartAction.BundleAltSelected(listing)) }, { handleAction(CartAction.BundleSelected(listing)) },
        )
        is CartListingUI.GiftBundle -> GiftBundleItem(
            this, listing, showcaseState,
            { bundle, product -> handleAction(CartAction.GiftBundleProductSelected(bundle, product)) },
            productActions.click, productActions.quantity, productActions.oldPrice, productActions.favorite,
            productActions.delete,
            giftAction1 = { handleAction(CartAction.GiftSelected(it as CartListingUI.GiftBundle.Gift)) },
            giftAction2 = { handleAction(CartAction.GiftDetailSelected(it as CartListingUI.GiftBundle.Gift)) },
            giftAction3 = { bundle, gift -> handleAction(CartAction.GiftWarrantySelected(bundle as CartListingUI.GiftBundle, gift as CartListingUI.GiftBundle.Gift)) },
            giftAction4 = { handleAction(CartAction.GiftAltSelected(it as CartListingUI.GiftBundle.Gift)) },
            giftAction5 = { bundle, gift -> handleAction(CartAction.GiftBundleGiftSelected(bundle as CartListingUI.GiftBundle, gift as CartListingUI.GiftBundle.Gift)) },
            giftAction6 = { },
            giftAction7 = { gift, warranty -> handleAction(CartAction.GiftWarrantyChosen(gift as CartListingUI.GiftBundle.Gift, warranty as CartListingUI.Product.Warranties.WarrantiesGroup.Warranty)) },
            selectGiftAction = { handleAction(CartAction.GiftBundleSelected(listing)) },
            summaryAction1 = { handleAction(CartAction.GiftBundleDetailsOpened(listing)) },
            summaryAction2 = { handleAction(CartAction.GiftBundleRemoved(listing)) },
            productAction6 = productActions.warranty, productAction7 = productActions.warrantyAdd,
            relatedAction1 = { handleAction(CartAction.RelatedItemSelected(it)) },
            relatedAction2 = { handleAction(CartAction.RelatedItemAltSelected(it)) },
        )
    }
}

/** A product row's callbacks, in ProductItemRender's order after the warranties toggle. */
private class ProductActions(handleAction: (CartAction) -> Unit) {
    /**
     * Each field wraps exactly one CartAction, and the row builders receive the field for each
     * slot. click sends ProductSelected, quantity sends ProductWarrantiesToggled, oldPrice sends
     * ProductGiftSelected, favorite sends ProductDetailSelected and delete sends
     * ProductReviewSelected.
     */
    val click: (CartListingUI.Product) -> Unit = { handleAction(CartAction.ProductSelected(it)) }
    val quantity: (CartListingUI.Product) -> Unit = { handleAction(CartAction.ProductWarrantiesToggled(it)) }
    val oldPrice: (CartListingUI.Product) -> Unit = { handleAction(CartAction.ProductGiftSelected(it)) }
    val favorite: (CartListingUI.Product) -> Unit = { handleAction(CartAction.ProductDetailSelected(it)) }
    val delete: (CartListingUI.Product) -> Unit = { handleAction(CartAction.ProductReviewSelected(it)) }
    val warranty: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit = { handleAction(CartAction.WarrantySelected(it)) }
    /**
     * warrantyAdd pairs the product with the chosen warranty in ProductWarrantySelected, while
     * warranty sends WarrantySelected without the product.
     */
    val warrantyAdd: (CartListingUI.Product, CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit =
        { product, warranty -> handleAction(CartAction.ProductWarrantySelected(product, warranty)) }
}

/** A box bundle's summary: its price and old price, the price details and the bundle's removal. */
internal fun BoxBundleItemRender(
    bundle: CartListingUI.BoxBundle,
    action1: (Any) -> Unit,
    action2: (Any) -> Unit,
): @Composable BoxScope.() -> Unit = summaryRender(bundle, bundle.summary, action1, action2)

/**
 * Draws the same summary row as the box bundle, fed from the discount bundle's own summary. In
 * summaryRender a null price shows as 0, and the swipe state is keyed by summaryId.
 */
internal fun DiscountBundleItemRender(
    bundle: CartListingUI.DiscountBundle,
    action1: (Any) -> Unit,
    action2: (Any) -> Unit,
): @Composable BoxScope.() -> Unit = summaryRender(bundle, bundle.summary, action1, action2)

/** A bundle's summary row: its price and old price; info opens the price details, delete removes [bundle]. */
private fun summaryRender(
    bundle: Any,
    summary: CartListingUI.Summary,
    action1: (Any) -> Unit,
    action2: (Any) -> Unit,
): @Composable BoxScope.() -> Unit = {
    CartBundleSummary(
        state = createSwipeableState(summary.summaryId),
        price = summary.price ?: 0,
        oldPrice = summary.oldPrice,
        onInfoClick = { action1(bundle) },
        onDeleteClick = { action2(bundle) },
    )
}

/**
 * Unlike the other two, this takes the gift bundle's summary as a separate argument instead of
 * reading it from the bundle. The bundle itself still goes to both callbacks.
 */
internal fun BundleSummaryRender(
    bundle: CartListingUI.GiftBundle,
    summary: CartListingUI.Summary,
    action1: (Any) -> Unit,
    action2: (Any) -> Unit,
): @Composable BoxScope.() -> Unit = summaryRender(bundle, summary, action1, action2)

/** The row that offers to choose the bundle's gifts. */
internal fun GiftSelectionRender(
    shape: Shape,
    selectGift: CartListingUI.GiftBundle.SelectGift,
    action: (Any) -> Unit,
    bundle: CartListingUI.GiftBundle,
): @Composable BoxScope.() -> Unit = {
    CartSelectGifts(count = selectGift.products.size, onClick = { action(bundle) })
}

/**
 * A gift of a bundle, drawn as a product row: a tap opens it, its quantity shows the gift's
 * message, swiping offers the favourite and the gift choice, its warranties toggle and add.
 */
internal fun GiftRender(
    gift: CartListingUI.GiftBundle.Gift,
    action1: (Any) -> Unit,
    action2: (Any) -> Unit,
    action3: (Any, Any) -> Unit,
    bundle: CartListingUI.GiftBundle,
    action4: (Any) -> Unit,
    action5: (Any, Any) -> Unit,
    action6: (Any) -> Unit,
    action7: (Any, Any) -> Unit,
): @Composable BoxScope.() -> Unit = {
    CartProduct(
        modifier = Modifier.padding(0.dp),
        state = createSwipeableState(gift.cartItemId),
        shape = androidx.compose.ui.graphics.RectangleShape,
        image = gift.image,
        name = gift.name,
        price = gift.price,
        oldPrice = null,
        quantity = gift.quantity,
        isFavorite = gift.isFavorite,
        warranties = gift.warranties,
        onWarrantiesClick = { action3(bundle, gift) },
        onProductClick = { action1(gift) },
        onQuantityClick = { action2(gift) },
        onOldPriceClick = { action6(gift) },
        onFavoriteClick = { action4(gift) },
        onDeleteClick = { action5(bundle, gift) },
        onWarrantyClick = { action6(gift) },
        onWarrantyCartClick = { warranty -> action7(gift, warranty) },
    )
}
