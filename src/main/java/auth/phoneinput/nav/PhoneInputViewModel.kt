/*
 * Exposes phone-input navigation to the screen by turning each request into a command from
 * PhoneInputDestinations and handing it to the base class's navigate.
 */
package auth.phoneinput.nav

import ru.ixvaza.app.presentation.base.BaseViewModel

class PhoneInputViewModel(
    private val inputDestinations: PhoneInputDestinations
) : BaseViewModel() {

    /**
     * isFromPlusCeoScreen is forwarded as the navigateBack argument.
     */
    fun navigateToSmsVerify(
        isFirstLaunch: Boolean,
        viewPosition: Int,
        authId: String,
        phone: String,
        isFromPlusCeoScreen: Boolean
    ) = navigate(
        inputDestinations.navigateToSmsVerify(
            isFirstLaunch,
            viewPosition,
            authId,
            phone,
            isFromPlusCeoScreen,
        )
    )

    fun navigateToDashboard() =
        navigate(inputDestinations.navigateToDashboard())

    fun navigateToBlockedAccount(message: String) {
        navigate(inputDestinations.navigateToBlockedAccount(message))
    }
}
