/*
 * Holds the state, user actions and one-off results that the select-gift sheet exchanges with its
 * logic.
 */
package selectgiftcontract

import ru.ixvaza.cart.model.CartGift

/** The select-gift sheet's state: the bundle's gifts, the one picked and whether it differs from the gift the sheet opened with. */
data class CartSelectGiftState(
    val gifts: List<CartGift> = emptyList(),
    val selectedGift: CartGift? = null,
    val hasChanges: Boolean = false,
)

/** What the select-gift sheet's user does: picks a gift, or confirms and closes. */
sealed class CartSelectGiftAction {
    /**
     * Picking a gift only changes the selection. The result is sent only when the sheet closes.
     */
    data class SelectGift(val gift: CartGift) : CartSelectGiftAction()
    /**
     * Closing carries no data, and the confirmed gift is taken from the state.
     */
    data object CloseSheet : CartSelectGiftAction()
}

/** What the select-gift sheet hands back: the gift confirmed. */
sealed class CartSelectGiftEffect {
    /**
     * Carries the gift that the caller should apply to the bundle.
     */
    data class GiftSelected(val gift: CartGift) : CartSelectGiftEffect()
}
