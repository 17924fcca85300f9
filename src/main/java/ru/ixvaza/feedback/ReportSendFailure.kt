/*
 * On a send failure, maps the throwable to an app error, applies reduceSendPending, then sends a
 * ShowError event carrying the error message.
 */
package ru.ixvaza.feedback

import b60.StartTrxUseCase
import z30.ErrorMapper

internal suspend fun FeedbackViewModel.reportSendFailure(
    throwable: Throwable,
) {
    val appError = ErrorMapper.map(throwable)

    updateState(::reduceSendPending)
    eventChannel.send(
        StartTrxUseCase.ShowError(
            context = appError.message,
        ),
    )
}
