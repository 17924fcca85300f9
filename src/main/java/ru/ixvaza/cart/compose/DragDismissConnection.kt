/*
 * Reacts to vertical drags in a nested scroll. Each time the pre-scroll y delta differs from the
 * last value kept in ref, it clears swipedCartItemId. A non-zero new delta also hides the
 * keyboard, calls onDismiss with true for a positive delta and clears focus.
 */
package ru.ixvaza.cart.compose

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlin.jvm.internal.Ref

class DragDismissConnection(
    private val ref: Ref.FloatRef,
    private val popupState: SoftwareKeyboardController?,
    private val onDismiss: (Boolean) -> Unit,
    private val state: FocusManager
): NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val avail = available.y
        // Reacts only when the vertical scroll delta changes
        if (ref.element != avail) {
            ref.element = avail
            swipedCartItemId = null
            // A zero delta only resets ref, so a repeat fires again. For deltas 5, 5, 0, 5, the
            // actions run on the first 5 and on the last 5.
            if (avail != 0f) {
                popupState?.hide()
                onDismiss(avail > 0)
                state.clearFocus(true)
            }
        }
        // The default implementation returns Offset.Zero, so nothing is consumed and the full
        // scroll still reaches the child.
        return super.onPreScroll(available, source)
    }
}
