package onboardingstate

/** The sign-in introduction: loading its text, then its text. */
internal sealed class LoginOnBoardingState {
    object Loading : LoginOnBoardingState()
    data class Content(val subtitle: String?) : LoginOnBoardingState()
}
