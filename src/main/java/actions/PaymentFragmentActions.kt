/*
 * Callback contracts between the payment screen's views and their handler. The single-method ones
 * are fun interfaces, so a lambda can implement them.
 */
package actions

/** What the payment screen's rows ask for. */
internal interface PaymentActions {
    fun onContactClick()
    fun onPlusPointsClick()
    fun onCardClick()
    fun onAddCardClick()
}

/** The pay button. */
internal fun interface CheckoutListener {
    fun onCheckoutClick()
}

/** The legal text's link. */
internal fun interface LicenseAgreementListener {
    fun openLicenseAgreement()
}

/** The user's avatar. */
internal fun interface AvatarActions {
    fun onAvatarClick()
}
