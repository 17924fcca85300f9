/*
 * Renders the cart's user-info form as a lazy-list row and turns each name, phone, email or
 * comment edit or clear into a CartAction for the cart's handler. It also tracks whether any field
 * in the form has focus and whether the on-screen keyboard is shown. When both hold, a launched
 * effect first moves the list if no item keyed "checkout" is found, then awaits
 * PhoneValidator.awaitReady(), and then calls bringIntoView on the passed requester. The focus
 * flag is local to this composition and is not part of CartState.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import items.ItemTypeMatcher
import ru.ixvaza.cart.mvi.CartState
import validation.PhoneValidator

@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
internal class CartUserInfoItem(
    private val state: CartState,
    private val onAction: (CartAction) -> Unit,
    private val lazyListState: LazyListState,
    private val bringIntoViewRequester: BringIntoViewRequester
) : ItemTypeMatcher {
    @Composable
    override fun invoke(scope: LazyItemScope) = with(scope) {
        val isImeVisible = WindowInsets.isImeVisible
        // Remembered per composition of this row, so it starts as false again if the row leaves
        // composition and is composed anew.
        val focusedState = remember { mutableStateOf(false) }
        // Keyed on both values, so any change in keyboard visibility or form focus cancels the
        // running effect and starts a new one; for example, hiding the keyboard during the wait
        // stops the pending bringIntoView.
        LaunchedEffect(isImeVisible, focusedState.value) {
            if (isImeVisible && focusedState.value) {
                val checkoutExists = lazyListState.x().j().any {
                    // The match is by the exact string "checkout", so the scroll step is skipped
                    // only when an item with that value is found.
                    it.d() == "checkout"
                }
                // The checkout item has to be laid out before it can be brought into view
                if (checkoutExists.not()) {
                    val lastVisible = lazyListState.x().f()
                    lazyListState.L(lastVisible)
                }
                // This call suspends, and bringIntoView runs only after it returns; if the effect
                // is cancelled first, no bring-into-view happens.
                PhoneValidator.awaitReady()
                bringIntoViewRequester.bringIntoView()
            }
        }
        CartUserInfo(
            modifier = Modifier
                .fillParentMaxWidth()
                .onFocusChanged {
                    // hasFocus is true when this node or any child has focus, so focus in any text
                    // field of the form counts as the form being focused.
                    focusedState.value = it.hasFocus
                }
                .padding(horizontal = 16.dp),
            state = state.userInfo,
            onNameChanged = { onAction(CartAction.NameChanged(it)) },
            onNameCleared = { onAction(CartAction.NameCleared) },
            onPhoneChanged = { onAction(CartAction.PhoneChanged(it)) },
            onPhoneCleared = { onAction(CartAction.PhoneCleared) },
            onEmailChanged = { onAction(CartAction.EmailChanged(it)) },
            onEmailCleared = { onAction(CartAction.EmailCleared) },
            onCommentChanged = { onAction(CartAction.CommentChanged(it)) }
        )
    }
}
