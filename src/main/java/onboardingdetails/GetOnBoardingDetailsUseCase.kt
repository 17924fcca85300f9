package onboardingdetails

import jp.YPayApi

/** The payment server's introduction to the sign-in, as the server sends it. */
internal class OnBoardingDetails(private val content: Content) {
    fun content() = content

    class Content(private val items: Items) {
        fun items() = items
    }

    class Items(private val subTitle: String?) {
        fun subTitle() = subTitle
    }
}

/** Loads the sign-in introduction from the payment server; without an answer it has no subtitle. */
internal class GetOnBoardingDetailsUseCase(private val api: YPayApi) {
    suspend operator fun invoke(params: Unit): OnBoardingDetails =
        api.getOnBoardingDetails().getOrElse { OnBoardingDetails(OnBoardingDetails.Content(OnBoardingDetails.Items(null))) }
}
