/*
 * Error callback taking a throwable and a recaptcha: invoke goes through onRecaptchaError, which
 * passes only the recaptcha string to the view model's accessHandleRecaptcha.
 */
package ru.ixvaza.app.presentation.discountCoupon

private class SendOtpRecaptchaErrorHandler(
    private val viewModel: DiscountCouponViewModel
) : (Throwable, String) -> Unit {


    override fun invoke(error: Throwable, recaptcha: String) {
        this.onRecaptchaError(error, recaptcha)
    }

    private fun onRecaptchaError(
        error: Throwable, recaptcha: String
    ) {
        viewModel.accessHandleRecaptcha(
            recaptcha = recaptcha
        )
    }

}
