/*
 * Builds the cart screen's lazy list content. CartContent wraps the list in a showcase and
 * provides the currently swiped item id to its descendants. The builder functions add one lazy
 * item per product, related item, gift, gift selector and bundle summary to a LazyListScope. Each
 * bundle builder emits its rows in a fixed order: a main product, then its related items, then
 * gifts, the gift selector and a closing summary, all with showSpacer false, so only the closing
 * card adds the trailing gap. decorationShape and hasTopShape turn each row's decoration into the
 * shape and top flag passed to the renderers, and every lazy key must be unique within the list,
 * since the list rejects repeated keys.
 */
package ru.ixvaza.cart.compose

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.dp
import action.CartAction
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import dimensions.ListingDefaults
import kotlin.jvm.internal.Ref
import ru.ixvaza.cart.compose.listing.ListingActions
import ru.ixvaza.cart.compose.listing.ListingActions.ListingAction
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.model.CartListingUI.Product
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.compose.components.showcase.TPShowcase
import ru.ixvaza.compose.components.showcase.TPShowcaseItem
import ru.ixvaza.compose.components.showcase.TPShowcaseState

/**
 * Hosts the cart listing: it remembers per-screen helpers, starts a one-off effect and passes
 * everything to CartContentRender inside TPShowcase, while providing the swiped item id to all
 * descendants.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CartContent(
    state: CartState,
    showcaseState: TPShowcaseState,
    lazyListState: LazyListState,
    handleAction: (CartAction) -> Unit,
    changeBottomNavVisibility: (Boolean) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Remembered without keys, so the same requester survives recompositions and is the one handed
    // to CartContentRender.
    val bringIntoViewRequester = remember {
        BringIntoViewRequester()
    }
    // Created once for this composition with a fresh Ref.FloatRef (a mutable float holder starting
    // at 0f), plus the keyboard controller, focus manager and bottom-nav callback seen on first
    // composition. Because remember has no keys, later values of those three are not passed in.
    val dragDismissConnection =
        remember {
            DragDismissConnection(
                Ref.FloatRef(),
                keyboardController,
                changeBottomNavVisibility,
                focusManager
            )
        }
    // Keyed on Unit, so CartContentEffect starts once when CartContent enters composition and is
    // cancelled when it leaves, not on each recomposition.
    LaunchedEffect(Unit, block = CartContentEffect)

    // Reading swipedCartItemId here subscribes CartContent to that state, so setting it recomposes
    // this provider and every reader of LocalCurrentSwipedCartItemId sees the new id.
    CompositionLocalProvider(
        LocalCurrentSwipedCartItemId provides swipedCartItemId,
    ) {
        TPShowcase(
            showcaseState = showcaseState,
            content = CartContentRender(
                dragDismissConnection,
                lazyListState,
                showcaseState,
                state,
                handleAction,
                bringIntoViewRequester
            )
        )
    }

}

/**
 * Top-level Compose state, so there is a single value for the whole process rather than one per
 * screen; null means no item id is set.
 */
internal var swipedCartItemId by mutableStateOf<String?>(null)

/**
 * compositionLocalOf, not the static variant, recomposes only the composables that read the local
 * when the provided value changes. Outside a provider, the value comes from
 * LocalCurrentSwipedCartItemIdProvider.
 */
internal val LocalCurrentSwipedCartItemId = compositionLocalOf<String?>(defaultFactory = LocalCurrentSwipedCartItemIdProvider)


/**
 * Adds a box bundle's rows to the lazy list: each member product with its related items, then one
 * summary item that closes the bundle. Member products get ListingActions.create(false) instead of
 * ProductItem's default.
 */
internal fun BoxBundleItem(
    scope: LazyListScope,
    bundle: CartListingUI.BoxBundle,
    state: TPShowcaseState,
    bundleProductAction: (bundle: CartListingUI.BoxBundle, product: CartListingUI.Product) -> Unit,
    productAction1: (Product) -> Unit,
    productAction2: (Product) -> Unit,
    productAction3: (Product) -> Unit,
    productAction4: (Product) -> Unit,
    productAction5: (Product) -> Unit,
    productAction6: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
    productAction7: (Product, CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
    relatedAction1: (CartListingUI.RelatedItem) -> Unit,
    relatedAction2: (CartListingUI.RelatedItem) -> Unit,
    bundleAction1: (Any) -> Unit,
    bundleAction2: (Any) -> Unit,
) {
    bundle.items.forEach {
        // The arguments after product are positional, so they shift by one. The bundle-bound
        // lambda fills productAction1, the caller's productAction1 fills productAction2, and so
        // on, until productAction7 fills productAction8.
        ProductItem(
            scope = scope,
            state = state,
            showSpacer = false,
            listingAction = ListingActions.create(false),
            product = it.mainProduct,
            { product -> bundleProductAction(bundle, product) },
            productAction1,
            productAction2,
            productAction3,
            productAction4,
            productAction5,
            productAction6,
            productAction7,
        )
        // Related items are emitted right after their main product, so they render directly
        // beneath it; their callbacks pass through unchanged.
        it.relatedItems.forEach { related ->
            RelatedItem(
                scope = scope,
                item = related,
                state = state,
                showSpacer = false,
                relatedAction1 = relatedAction1
                ,
                relatedAction2 = relatedAction2
            )
        }
    }
    // The lazy key appends the literal "bundleId" to the bundle id, so bundle "42" gives
    // "42bundleId". The showcase key of the summary card comes from summary.summaryId instead.
    scope.item(
        key = bundle.bundleId + "bundleId",
        contentType = "bundleSummary"
    ) {
        TPShowcaseItem(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = 16.dp),
            key = bundle.summary.summaryId,
            showCaseState = state,
            content = BoxBundleItemRender(
                bundle = bundle,
                action1 = bundleAction1,
                action2 = bundleAction2,
            )
        )
        // Only the summary adds the item gap, so the space separates whole bundles rather than
        // their members.
        Spacer(Modifier.height(ListingDefaults.itemSpacing))
    }

}

/**
 * Builds a discount bundle the same way as BoxBundleItem. It differs only in the bundle type, the
 * render used for the closing card and how that card's showcase key is formed.
 */
internal fun DiscountBundleItem(
    scope: LazyListScope,
    bundle: CartListingUI.DiscountBundle,
    state: TPShowcaseState,
    discountProductAction: (bundle: CartListingUI.DiscountBundle, product: CartListingUI.Product) -> Unit,
    productAction1: (Product) -> Unit,
    productAction2: (Product) -> Unit,
    productAction3: (Product) -> Unit,
    productAction4: (Product) -> Unit,
    productAction5: (Product) -> Unit,
    productAction6: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
    productAction7: (Product, CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
    relatedAction1: (CartListingUI.RelatedItem) -> Unit,
    relatedAction2: (CartListingUI.RelatedItem) -> Unit,
    discountAction1: (Any) -> Unit,
    discountAction2: (Any) -> Unit,
) {
    bundle.items.forEach {
        // The wrapper pairs each product with its discount bundle before calling
        // discountProductAction, so the handler knows which bundle the product belongs to.
        ProductItem(
            scope = scope,
            state = state,
            showSpacer = false,
            listingAction = ListingActions.create(false),
            product = it.mainProduct,
            { product -> discountProductAction(bundle, product) },
            productAction1,
            productAction2,
            productAction3,
            productAction4,
            productAction5,
            productAction6,
            productAction7,
        )
        it.relatedItems.forEach { related ->
            RelatedItem(
                scope = scope,
                item = related,
                state = state,
                showSpacer = false,
                relatedAction1 = relatedAction1,
                relatedAction2 = relatedAction2
            )
        }
    }
    // Uses the same lazy key scheme as box bundles: bundle "7" becomes "7bundleId".
    scope.item(
        key = bundle.bundleId + "bundleId",
        contentType = "bundleSummary"
    ) {
        // The showcase key is built from the bundle tag rather than a summary id; for example, tag
        // "sale" gives "sale_summary".
        TPShowcaseItem(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = 16.dp),
            key = bundle.bundleTag + "_summary",
            showCaseState = state,
            content = DiscountBundleItemRender(
                bundle = bundle,
                action1 = discountAction1,
                action2 = discountAction2,
            )
        )
        Spacer(Modifier.height(ListingDefaults.itemSpacing))
    }
}

/**
 * Adds a gift bundle's rows in order: member products with their related items, then each gift
 * followed by its related items, then an optional gift selector and an optional summary. Gift and
 * summary callbacks go to their renderers unchanged.
 */
internal fun GiftBundleItem(
    scope: LazyListScope,
    bundle: CartListingUI.GiftBundle,
    state: TPShowcaseState,
    giftProductAction: (bundle: CartListingUI.GiftBundle, product: CartListingUI.Product) -> Unit,
    productAction1: (Product) -> Unit,
    productAction2: (Product) -> Unit,
    productAction3: (Product) -> Unit,
    productAction4: (Product) -> Unit,
    productAction5: (Product) -> Unit,
    giftAction1: (Any) -> Unit,
    giftAction2: (Any) -> Unit,
    giftAction3: (Any, Any) -> Unit,
    giftAction4: (Any) -> Unit,
    giftAction5: (Any, Any) -> Unit,
    giftAction6: (Any) -> Unit,
    giftAction7: (Any, Any) -> Unit,
    selectGiftAction: (Any) -> Unit,
    summaryAction1: (Any) -> Unit,
    summaryAction2: (Any) -> Unit,
    productAction6: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
    productAction7: (Product, CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
    relatedAction1: (CartListingUI.RelatedItem) -> Unit,
    relatedAction2: (CartListingUI.RelatedItem) -> Unit,
) {
    bundle.items.forEach {
        ProductItem(
            scope = scope,
            state = state,
            showSpacer = false,
            listingAction = ListingActions.create(false),
            product = it.mainProduct,
            { product -> giftProductAction(bundle, product) },
            productAction1,
            productAction2,
            productAction3,
            productAction4,
            productAction5,
            productAction6,
            productAction7,
        )
        // These wrappers ignore the argument the renderer passes and always call the handler with
        // the captured related item.
        it.relatedItems.forEach { related ->
            RelatedItem(
                scope = scope,
                item = related,
                state = state,
                showSpacer = false,
                relatedAction1 = {
                    relatedAction1(related)
                },
                relatedAction2 = {
                    relatedAction2(related)
                }
            )
        }
    }
    // Gift rows are keyed by the gift's cart item id with their own content type, so they share
    // the key space with products and related items.
    bundle.gifts.forEach { gift ->
        scope.item(
            key = gift.cartItemId,
            contentType = "listingGift"
        ) {
            // GiftRender receives both the gift and its bundle; the seven gift callbacks map one
            // to one onto action1 to action7.
            TPShowcaseItem(
                modifier = Modifier
                    .fillParentMaxWidth()
                    .padding(horizontal = 16.dp),
                key = gift.cartItemKey,
                showCaseState = state,
                content = GiftRender(
                    gift = gift,
                    action1 = giftAction1,
                    action2 = giftAction2,
                    action3 = giftAction3,
                    bundle = bundle,
                    action4 = giftAction4,
                    action5 = giftAction5,
                    action6 = giftAction6,
                    action7 = giftAction7,
                )
            )
        }
        // Each gift's related items follow that gift directly and use the same captured-item
        // wrappers as the product related items above.
        gift.relatedItems.forEach { related ->
            RelatedItem(
                scope = scope,
                item = related,
                state = state,
                showSpacer = false,
                relatedAction1 = {
                    relatedAction1(related)
                },
                relatedAction2 = {
                    relatedAction2(related)
                }
            )
        }
    }
    // The selector is kept only when selectGift is non-null and selectGiftVisible is true; if
    // either condition fails, the row is dropped entirely.
    val selectGift = bundle.selectGift?.takeIf {
        bundle.selectGiftVisible
    }
    selectGift?.let {
        // Keyed as bundleId plus "_select_gift", so bundle "42" gives "42_select_gift", distinct
        // from this bundle's "42_summary" key below.
        scope.item(key = bundle.bundleId + "_select_gift", contentType = "selectGift") {
            // With no summary, the selector is the bundle's last card, so it takes
            // ListingDefaults.bottomShape and adds the item gap itself. When a summary exists, the
            // selector stays a RectangleShape and the summary below supplies the gap.
            TPShowcaseItem(
                modifier = Modifier
                    .fillParentMaxWidth()
                    .padding(horizontal = 16.dp),
                key = selectGift.bundleLabel,
                showCaseState = state,
                content = GiftSelectionRender(
                    shape = if (bundle.summary == null) {
                        ListingDefaults.bottomShape
                    } else {
                        RectangleShape
                    },
                    selectGift = selectGift,
                    action = selectGiftAction,
                    bundle = bundle
                )
            )
            if (bundle.summary == null) {
                Spacer(Modifier.height(ListingDefaults.itemSpacing))
            }
        }
    }

    // The summary is optional for gift bundles. For bundle id "42" the key is "42_summary",
    // whereas box and discount bundles use the "bundleId" suffix.
    bundle.summary?.let { summary ->
        scope.item(
            key = bundle.bundleId + "_summary",
            contentType = "bundleSummary"
        ) {
            TPShowcaseItem(
                modifier = Modifier
                    .fillParentMaxWidth()
                    .padding(horizontal = 16.dp),
                key = summary.summaryId,
                showCaseState = state,
                content = BundleSummaryRender(
                    bundle = bundle,
                    summary = summary,
                    action1 = summaryAction1,
                    action2 = summaryAction2
                )
            )
            Spacer(Modifier.height(ListingDefaults.itemSpacing))
        }
    }
}

/**
 * Adds one product row. The caller chooses whether a gap follows it and which ListingAction it
 * uses; the default is ListingActions.create().
 */
internal fun ProductItem(
    scope: LazyListScope,
    state: TPShowcaseState,
    showSpacer: Boolean,
    listingAction: ListingAction = ListingActions.create(),
    product: Product,
    productAction1: (Product) -> Unit,
    productAction2: (Product) -> Unit,
    productAction3: (Product) -> Unit,
    productAction4: (Product) -> Unit,
    productAction5: (Product) -> Unit,
    productAction6: (Product) -> Unit,
    productAction7: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
    productAction8: (Product, CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
) {
    // Keyed by cart item id, so an item keeps its composition state when rows move; the showcase
    // uses the separate cartItemKey.
    scope.item(
        key = (product.cartItemId),
        contentType = "listingProduct"
    ) {
        // The renderer gets the top flag and shape derived from the product's decoration; for
        // example, SHAPE_BOTTOM yields false and ListingDefaults.bottomShape.
        TPShowcaseItem(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = 16.dp),
            key = product.cartItemKey,
            showCaseState = state,
            content = ProductItemRender(
                hasTopShape(product.decoration),
                product,
                listingAction,
                decorationShape(product.decoration),
                productAction1,
                productAction2,
                productAction3,
                productAction4,
                productAction5,
                productAction6,
                productAction7,
                productAction8,
            )
        )
        // Every bundle builder above passes false here, so bundle members never add their own gap.
        if (showSpacer) {
            Spacer(Modifier.height(ListingDefaults.itemSpacing))
        }
    }
}

/**
 * This is an exhaustive when with no else, so adding a Decoration value stops compiling until it
 * is mapped here. NONE gives null, so the renderer receives no shape.
 */
internal fun decorationShape(decoration: CartListingUI.Decoration): Shape? =
    when (decoration) {
        CartListingUI.Decoration.SHAPE_BOTTOM -> ListingDefaults.bottomShape
        CartListingUI.Decoration.SHAPE_TOP_BOTTOM -> ListingDefaults.topBottomShape
        CartListingUI.Decoration.SHAPE_TOP -> ListingDefaults.topShape
        CartListingUI.Decoration.SHAPE_RECTANGLE -> RectangleShape
        CartListingUI.Decoration.NONE -> null
    }

/**
 * Returns true for SHAPE_TOP, SHAPE_RECTANGLE and NONE. SHAPE_BOTTOM and SHAPE_TOP_BOTTOM fall to
 * else and give false, as will any Decoration value added later.
 */
internal fun hasTopShape(decoration: CartListingUI.Decoration): Boolean =
    when (decoration) {
        CartListingUI.Decoration.SHAPE_TOP,
        CartListingUI.Decoration.SHAPE_RECTANGLE,
        CartListingUI.Decoration.NONE,
        -> true

        else -> false
    }

/**
 * Returns true only for SHAPE_BOTTOM and SHAPE_TOP_BOTTOM; the else branch makes any new
 * Decoration value count as false.
 */
internal fun hasBottomShape(decoration: CartListingUI.Decoration): Boolean =
    when (decoration) {
        CartListingUI.Decoration.SHAPE_BOTTOM,
        CartListingUI.Decoration.SHAPE_TOP_BOTTOM,
        -> true

        else -> false
    }

/**
 * Adds one related-item row, taking its top flag and shape from its own decoration in the same way
 * as products.
 */
internal fun RelatedItem(
    scope: LazyListScope,
    item: CartListingUI.RelatedItem,
    state: TPShowcaseState,
    showSpacer: Boolean,
    relatedAction1: (CartListingUI.RelatedItem) -> Unit,
    relatedAction2: (CartListingUI.RelatedItem) -> Unit,
) {
    // Related items use content type "listingWarranty", so the list reuses their compositions only
    // among other related rows, never product rows.
    scope.item(
        key = item.cartItemId,
        contentType = "listingWarranty"
    ) {
        TPShowcaseItem(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = 16.dp),
            key = item.cartItemKey,
            showCaseState = state,
            content = RelatedItemRender(
                hasTopShape(item.decoration),
                item,
                relatedAction1,
                relatedAction2,
                decorationShape(item.decoration)
            )
        )
        // Every builder above passes false, so related rows never add their own gap.
        if (showSpacer) {
            Spacer(Modifier.height(ListingDefaults.itemSpacing))
        }
    }
}
