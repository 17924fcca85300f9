/*
 * Maps an exception to an error state and stores it in the cart state, which also clears the
 * loader.
 */
package ru.ixvaza.cart

import errors.ErrorMapper

internal suspend fun CartViewModel.handleDefaultException(ex: Throwable) {
    val errorState = ErrorMapper.map(ex)
    invokeWithinScope {
        it.withErrorState(errorState)
    }
}
