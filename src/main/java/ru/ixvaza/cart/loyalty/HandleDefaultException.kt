/*
 * Maps a throwable to an ErrorState and stores it, which also stops loading.
 */
package ru.ixvaza.cart.loyalty

import errors.ErrorMapper

internal suspend fun handleDefaultException(model: CartLoyaltyViewModel, e: Throwable) {
    val error = ErrorMapper.map(e)
    model.updateState { state ->
        setErrorState(state, error)
    }
}
