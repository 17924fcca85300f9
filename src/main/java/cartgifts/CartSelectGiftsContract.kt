/*
 * Defines the gift picker's state, the actions it reports and the event that hands the picks back.
 * In the state, groups holds the choices group by group and index is the group shown. selected
 * holds one slot per group, which stays null until a gift is picked.
 */
package cartgifts

import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.cart.model.CartListingUI

/**
 * The select-gifts sheet's state: the gift groups (one pick per group), the group shown, the pick
 * of each group and the flags CartSelectGiftsViewModel.withFlags derives from them.
 */
data class CartSelectGiftsState(
    val product: CartListingUI.Product? = null,
    val groups: List<List<CartGift>> = emptyList(),
    val index: Int = 0,
    val selected: List<CartGift?> = emptyList(),
    val canGoBack: Boolean = false,
    val hasProduct: Boolean = false,
    val isLastGroup: Boolean = false,
    val allGiftsSelected: Boolean = false,
)

/** What the select-gifts sheet's user does. */
sealed class CartSelectGiftsAction {
    data class SelectGift(val gift: CartGift) : CartSelectGiftsAction()
    data object GoBack : CartSelectGiftsAction()
    data object GoForward : CartSelectGiftsAction()
    data object ConfirmGifts : CartSelectGiftsAction()
    data object CloseSheet : CartSelectGiftsAction()
    data object DismissSheet : CartSelectGiftsAction()
    data class MoveToGift(val index: Int) : CartSelectGiftsAction()
}

/** What the select-gifts sheet hands back to its fragment. */
sealed class CartGiftEvent {
    /**
     * Its list holds non-null gifts, unlike the state's selected slots, which may be null.
     */
    data class GiftsSelected(val gifts: List<CartGift>) : CartGiftEvent()
}
