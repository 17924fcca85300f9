/*
 * Runs three steps in order: a suspending send to the navigation channel, a state update through
 * accessExecute, then a medium vibration. The state changes only after the send completes.
 */
package ru.ixvaza.app.presentation.discountCoupon

import kotlinx.coroutines.CoroutineScope
import nz.LoginCommand
import ru.ixvaza.vibrator.TPVibrator
import z30.ErrorState

/*
* Отправляет команду входа по коду, сохраняет ошибку в состоянии и вибрирует.
* */
internal suspend fun CoroutineScope.loginViaOtp(
    model: DiscountCouponViewModel,
    errorState: ErrorState,
    throwable: Throwable
) {
    model.navigationChannel.send(
        LoginCommand.OtpLoginCommand(
            errorState = errorState
        )
    )
    model.accessExecute { nzState ->
        nzState.copy(
            showProgress = false,
            loginViaOtpErrorState = throwable
        )
    }
    model.vibrator.vibrate(TPVibrator.Style.Medium)
}
