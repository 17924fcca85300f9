/*
 * Wraps the directions from PhoneInputFragmentDirections in NavigationCommand.NavigateCommand
 * objects, so a view model can send navigation from phone input to SMS verification, the dashboard
 * graph or the blocked-account screen.
 */
package auth.phoneinput.nav

import navigation.NavigationCommand

class PhoneInputDestinations {
    /**
     * Callers pass isFirstLaunch first, but the direction factory takes viewPosition first, so the
     * arguments are reordered here; phone ends up under the formattedPhone key.
     */
    fun navigateToSmsVerify(
        isFirstLaunch: Boolean,
        viewPosition: Int,
        authId: String,
        phone: String,
        navigateBack: Boolean
    ): NavigationCommand.NavigateCommand = NavigationCommand.NavigateCommand(
        PhoneInputFragmentDirections.toSmsVerify(
            viewPosition, authId, phone, isFirstLaunch, navigateBack
        )
    )

    fun navigateToDashboard(): NavigationCommand.NavigateCommand =
        NavigationCommand.NavigateCommand(PhoneInputFragmentDirections.toDashboardGraph())

    fun navigateToBlockedAccount(
        message: String
    ): NavigationCommand.NavigateCommand =
        NavigationCommand.NavigateCommand(PhoneInputFragmentDirections.toBlockedAccount(message))
}
