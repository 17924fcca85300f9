/*
 * Renders the cart's checkout block as one lazy-list row that fills the parent width with 16dp
 * side padding and sends fixed CheckoutClicked and CreditClicked actions to the cart's action
 * handler. The requester is attached to this row's modifier, so code holding the same requester
 * instance, such as the user-info row's focus effect, can scroll this block into view.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import items.ItemTypeMatcher
import ru.ixvaza.cart.mvi.CartState

@OptIn(ExperimentalFoundationApi::class)
internal class CartCheckoutItem(
    private val requester: BringIntoViewRequester,
    private val state: CartState,
    private val onAction: (CartAction) -> Unit
) : ItemTypeMatcher {
    @Composable
    override fun invoke(scope: LazyItemScope) = with(scope) {
        CartCheckout(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = 16.dp)
                .bringIntoViewRequester(requester),
            state = state.checkoutUi,
            onCheckoutClick = { onAction(CartAction.CheckoutClicked) },
            onCreditClick = { onAction(CartAction.CreditClicked) }
        )
    }
}
