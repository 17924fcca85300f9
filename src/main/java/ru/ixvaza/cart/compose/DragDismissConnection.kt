package ru.ixvaza.cart.compose

import androidx.compose.ui.platform.s3_2
import b1.c_2
import c1.f_2
import kotlin.jvm.internal.Ref
import m1.a_2

class DragDismissConnection(
    private val ref: Ref.FloatRef,
    private val popupState: s3_2?,
    private val onDismiss: (Boolean) -> Unit,
    private val state: c_2
): a_2 {

    override fun Z0(available: Long, source: Int): Long {
        val avail = f_2.p(available)
        // Reacts only when the vertical scroll delta changes
        if (ref.element != avail) {
            ref.element = avail
            // Any change in the delta, including a return to zero, clears the swiped item so no
            // row stays open.
            setSwipedCartItemId(null)
            if (avail != 0f) {
                popupState?.hide()
                // A positive delta passes true, a negative one passes false; a zero delta changes
                // the stored value but fires nothing.
                onDismiss(avail > 0)
                state.n(true)
            }
        }
        // The offer always goes on to the default handling, so this connection never consumes any
        // of the delta itself.
        return super.Z0(available, source)
    }
}
