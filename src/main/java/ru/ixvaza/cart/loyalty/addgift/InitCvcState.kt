/*
 * Reads auth data from authorizeRepository, passes it through mapAuthData and keeps the result in
 * cvcValueStorage.
 */
package ru.ixvaza.cart.loyalty.addgift

import auth.mapAuthData
import uistate.CartAddGiftUiState

internal fun initCvcState(model: CartAddGiftViewModel): CartAddGiftUiState = with(model) {
    state.copy(
        cvcValueStorage = mapAuthData(authorizeRepository.getAuthData())
    )
}
