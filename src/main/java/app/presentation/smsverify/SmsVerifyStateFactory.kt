/*
 * Wraps the SMS verification screen's directions in NavigationCommand.NavigateCommand values, one
 * method per outcome, so callers emit commands without handling NavDirections themselves.
 */
package app.presentation.smsverify

import navigation.NavigationCommand

class SmsVerifyStateFactory {

    /**
     * The message ends up in the action's Bundle under the "message" key.
     */
    fun messageState(message: String): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(SmsVerifyFragmentDirections.actions.toBlockedAccount(message))
    }

    fun popState(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(SmsVerifyFragmentDirections.actions.toDashboardGraph())
    }

    fun dashboardState(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(SmsVerifyFragmentDirections.actions.popBack())
    }
}
