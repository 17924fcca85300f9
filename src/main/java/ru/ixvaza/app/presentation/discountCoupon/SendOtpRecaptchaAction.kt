/*
 * Function object that hands a received recaptcha string to the view model's
 * accessHandleRecaptcha.
 */
package ru.ixvaza.app.presentation.discountCoupon

private class SendOtpRecaptchaAction(
    private val viewModel: DiscountCouponViewModel
) : (String) -> Unit {


    override fun invoke(recaptcha: String) {
        viewModel.accessHandleRecaptcha(recaptcha)
    }

}
