/*
 * Maps the cart loyalty screen's exits to GiftSelection targets: a deep link, back, or the
 * add-gift dialog.
 */
package v20

import app.navigation3.DeepLinkFactory
import navigation.GiftSelection
import ru.ixvaza.app.R

/**
 * Where the cart loyalty screen (ru.ixvaza.cart.loyalty.CartLoyaltyViewModel) leads: back to the
 * cart, the game offer from its game button and the add-gift sheet.
 */
class Destinations(private val deepLinkFactory: DeepLinkFactory) {

    /**
     * A new deep link request is built from the factory on each call.
     */
    fun navigateDestination(): GiftSelection = GiftSelection.Link(deepLinkFactory.deepLinkRequest())

    /**
     * Closing and going back lead to the same target.
     */
    fun closeDestination(): GiftSelection = GiftSelection.Back

    fun backDestination(): GiftSelection = GiftSelection.Back

    /**
     * The add-gift sheet is named by its navigation destination id.
     */
    fun addGift(): GiftSelection = GiftSelection.NavigateDialog(R.id.cartAddGiftBottomSheet)
}
