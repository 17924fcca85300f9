/*
 * Flips a cart product's favorite status: it reports the action, updates the favorites repository
 * by article and sends a dialog through the model's navigation channel. The dialog's follow-up
 * opens favorites after adding, or passes a non-favorite copy of the product to processProduct
 * after removing.
 */
package ru.ixvaza.cart

import events.StartTrxUseCase
import texts.CartTexts
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.vibrator.TPVibrator

internal class ProductFavoriteStatusChange(
    private val product: CartListingUI.Product,
    private val model: CartViewModel,
) {

    suspend fun run() {
        // The product's current flag picks the branch, so a non-favorite product is added and a
        // favorite one removed, and only adding vibrates.
        if (!product.isFavorite) {
            model.actions.onProductAddedToFavorites(product)
            model.favoritesRepository.addFavorites(listOf(product.article))
            model.vibrator.vibrate(TPVibrator.Style.Selection)
            model.navigationChannel.send(
                StartTrxUseCase.Dialog(
                    title = model.interactor.getText(CartTexts.addedToFavoritesTitle),
                    message = model.interactor.getText(CartTexts.addedToFavoritesMessage),
                    gotoAnother = ProductOpenFavoritesAction(model),
                )
            )
        } else {
            model.actions.onProductRemovedFromFavorites(product)
            model.favoritesRepository.removeFavorites(listOf(product.article))
            model.navigationChannel.send(
                StartTrxUseCase.Dialog(
                    title = model.interactor.getText(CartTexts.removedFromFavoritesTitle),
                    message = model.interactor.getText(CartTexts.removedFromFavoritesMessage),
                    gotoAnother = ProductFavoriteUpdateAction(model, product),
                )
            )
        }
        // Runs on both branches, after the dialog has been sent.
        model.onHideSwipedItem()
    }
}
