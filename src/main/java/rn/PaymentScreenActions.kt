/*
 * Three small interfaces split the payment screen's click callbacks by the part of the screen that
 * raises them.
 */
package rn

/** What the payment screen's rows ask of its view model. */
internal interface PaymentScreenActions {
    fun onOrderDetailsClick()
    fun onTermsOfUseClick()
    fun onPlusPointsButtonClick()
    fun onCardClick()
    fun onPaymentMethodsClick()
    fun onOpenBillingContacts()
}

/** The summary row: it opens the cart. */
internal interface SummaryActions {
    fun onSummaryClick()
}

/** The bottom bar's legal text opens the terms of use. */
internal interface BottomBarActions {
    /**
     * Its signature matches PaymentScreenActions.onTermsOfUseClick, so a class implementing both
     * interfaces needs only one override.
     */
    fun onTermsOfUseClick()
}
