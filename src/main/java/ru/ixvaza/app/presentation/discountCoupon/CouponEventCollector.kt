/*
 * Turns LoginCommand values into screen reactions when used as a flow collector. Each emitted
 * command goes to handleState.
 */
package ru.ixvaza.app.presentation.discountCoupon

import command.LoginCommand
import kotlinx.coroutines.flow.FlowCollector
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState

internal class CouponEventCollector(
    private val onDone: () -> Unit,
    private val snackbarHostState: TPSnackbarHostState,
    private val onFailure: () -> Unit,
) : FlowCollector<LoginCommand> {

    override suspend fun emit(value: LoginCommand) {
        handleState(value)
    }

    private suspend fun handleState(state: LoginCommand) {
        // An OtpLoginCommand shows an error snackbar with its result message. Failure and Done
        // call their callbacks, and any other command is ignored.
        when (state) {
            is LoginCommand.OtpLoginCommand -> {
                snackbarHostState.showErrorSnackbarWithDefaults(
                    message = state.result.message,
                )
            }

            is LoginCommand.Failure -> {
                onFailure()
            }

            LoginCommand.Done -> {
                onDone()
            }

            else -> {}
        }
    }

}
