/*
 * Reports a quantity problem: it sends a message event built from the interactor's default
 * quantity error and maxQuantity, clears the loader, then vibrates.
 */
package ru.ixvaza.cart

import trx.StartTrxUseCase
import quantity.QuantityErrors
import ru.ixvaza.vibrator.TPVibrator

internal suspend fun CartViewModel.reportQuantityError(maxQuantity: Int?) {
    val message = getInteractor().getErrorMessage(QuantityErrors.DEFAULT, maxQuantity)
    _eventsChannel.send(StartTrxUseCase.ShowMessage(message))
    clearQuantityError()
    getVibrator().vibrate(TPVibrator.Style.Medium)
}
