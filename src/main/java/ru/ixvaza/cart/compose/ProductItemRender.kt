package ru.ixvaza.cart.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import ru.ixvaza.cart.compose.listing.CartProduct
import ru.ixvaza.cart.compose.listing.ListingActions
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsState
import ru.ixvaza.compose.theme.LocalTPColors

/**
 * A product's row inside the list's showcase item. The callbacks, in CartProduct's order: the
 * warranties toggle, a tap on the product, its quantity, its old price, the favourite and delete
 * actions, a warranty's card and a warranty's cart button.
 */
fun ProductItemRender(
    showBorder: Boolean,
    product: CartListingUI.Product,
    listingAction: ListingActions.ListingAction,
    spacing: Shape?,
    onAction2: (CartListingUI.Product) -> Unit,
    onAction3: (CartListingUI.Product) -> Unit,
    onAction4: (CartListingUI.Product) -> Unit,
    onAction5: (CartListingUI.Product) -> Unit,
    onAction6: (CartListingUI.Product) -> Unit,
    onAction7: (CartListingUI.Product) -> Unit,
    onAction8: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
    onWarrantyAction: (CartListingUI.Product, CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
): @Composable BoxScope.() -> Unit = {
    // The row fills the full width; the border is chained onto that modifier only when
    // showBorder is set.
    var baseModifier: Modifier = Modifier.fillMaxWidth()
    if (showBorder) {
        baseModifier = baseModifier.then(Modifier.border(1.dp, LocalTPColors.current.stroke, spacing ?: RectangleShape))
    }
    val borderedModifier = baseModifier
    // The swipe state is keyed by cartItemId, so each cart row keeps its own open or
    // closed state.
    val state: TPSwipeToShowActionsState = createSwipeableState(product.cartItemId)
    // With no shape given, a rectangle is used, so CartProduct always gets one.
    val spacing: Shape = spacing ?: RectangleShape
    // Each callback is remembered with the action and the product, so CartProduct sees a stable
    // lambda until one of them changes.
    val onWarrantiesClick = remember(onAction2, product) { { onAction2(product) } }
    val onProductClick = remember(onAction3, product) { { onAction3(product) } }
    val onQuantityClick = remember(onAction4, product) { { onAction4(product) } }
    val onOldPriceClick = remember(onAction5, product) { { onAction5(product) } }
    val onFavoriteClick = remember(onAction6, product) { { onAction6(product) } }
    val onDeleteClick = remember(onAction7, product) { { onAction7(product) } }
    // The warranty callback takes the chosen warranty as its own argument and pairs it
    // with the current product.
    val onWarrantyCartClick: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit =
        remember(onWarrantyAction, product) { { warranty -> onWarrantyAction(product, warranty) } }
    // The argument order must match CartProduct's parameters exactly; the callbacks are
    // positional, so swapping two of them swaps their actions.
    CartProduct(
        borderedModifier,
        state,
        listingAction,
        spacing,
        product.image,
        product.name,
        product.price,
        product.oldPrice,
        product.quantity,
        product.isFavorite,
        product.warranties,
        onWarrantiesClick,
        onProductClick,
        onQuantityClick,
        onOldPriceClick,
        onFavoriteClick,
        onDeleteClick,
        onAction8,
        onWarrantyCartClick,
    )
}
