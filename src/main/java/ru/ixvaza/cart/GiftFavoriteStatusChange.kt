/*
 * Flips a gift's favorite status: it reports the action, updates the favorites repository by
 * article and sends a dialog through the model's navigation channel. The dialog's follow-up opens
 * favorites after adding, or passes a non-favorite copy of the gift to processGift after removing.
 */
package ru.ixvaza.cart

import events.StartTrxUseCase
import texts.CartTexts
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.vibrator.TPVibrator

internal class GiftFavoriteStatusChange(
    private val gift: CartListingUI.GiftBundle.Gift,
    private val model: CartViewModel,
) {

    suspend fun run() {
        // The gift's current flag picks the branch, so a non-favorite gift is added and a favorite
        // one removed, and only adding vibrates.
        if (!gift.isFavorite) {
            model.actions.onGiftAddedToFavorites(gift)
            model.favoritesRepository.addFavorites(listOf(gift.article))
            model.vibrator.vibrate(TPVibrator.Style.Selection)
            model.navigationChannel.send(
                StartTrxUseCase.Dialog(
                    title = model.interactor.getText(CartTexts.addedToFavoritesTitle),
                    message = model.interactor.getText(CartTexts.addedToFavoritesMessage),
                    gotoAnother = GiftOpenFavoritesAction(model)
                )
            )
        } else {
            model.actions.onGiftRemovedFromFavorites(gift)
            model.favoritesRepository.removeFavorites(listOf(gift.article))
            model.navigationChannel.send(
                StartTrxUseCase.Dialog(
                    title = model.interactor.getText(CartTexts.removedFromFavoritesTitle),
                    message = model.interactor.getText(CartTexts.removedFromFavoritesMessage),
                    gotoAnother = GiftFavoriteUpdateAction(model, gift)
                )
            )
        }
        // Runs on both branches, after the dialog has been sent.
        model.onHideSwipedItem()
    }
}
