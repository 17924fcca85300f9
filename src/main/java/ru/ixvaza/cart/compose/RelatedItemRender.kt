/*
 * Builds a BoxScope composable lambda that renders one related item through CartWarranty. If
 * showBorder is set, a 1dp stroke is drawn in the given shape, or as a rectangle when no shape is
 * given. A non-null shape also clips the row. Swipe state is created from the item's cartItemId.
 * Each of the two callbacks is remembered with the item, so CartWarranty gets stable lambdas until
 * the item or a callback changes.
 */
package ru.ixvaza.cart.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import ru.ixvaza.cart.compose.listing.CartWarranty
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsState
import ru.ixvaza.compose.theme.LocalTPColors

/**
 * A related item's row (a warranty or service bought with a product) inside the list's showcase
 * item.
 */
fun RelatedItemRender(
    showBorder: Boolean,
    item: CartListingUI.RelatedItem,
    onFirstAction: (CartListingUI.RelatedItem) -> Unit,
    onSecondAction: (CartListingUI.RelatedItem) -> Unit,
    spacing: Shape?,
): @Composable BoxScope.() -> Unit = {
    var baseModifier: Modifier = Modifier.fillMaxWidth()
    if (showBorder) {
        // The border comes before the clip in the chain, so the clip added below does not cut it
        // off. With a null shape, the border is drawn as a rectangle.
        baseModifier = baseModifier.then(Modifier.border(1.dp, LocalTPColors.current.stroke, spacing ?: RectangleShape))
    }
    val borderedModifier = baseModifier

    // Clip to the given shape when there is one
    val itemModifier: Modifier =
        if (spacing == null) borderedModifier else borderedModifier.clip(spacing)
    val state: TPSwipeToShowActionsState = createSwipeableState(item.cartItemId)
    val title = item.name
    val price = item.price
    val image = item.image

    val innerExtensionFunctionParameterProvider = remember(onFirstAction, item) { { onFirstAction(item) } }
    val innerExtensionFunctionParameterProvider2 = remember(onSecondAction, item) { { onSecondAction(item) } }
    CartWarranty(
        itemModifier,
        state,
        title,
        price,
        image,
        innerExtensionFunctionParameterProvider,
        innerExtensionFunctionParameterProvider2,
    )
}
