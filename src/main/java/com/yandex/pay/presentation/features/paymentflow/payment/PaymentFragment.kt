/*
 * Wires the payment screen's taps to two view models. Taps on the contact, points, card, add-card,
 * terms and summary go to the screen's own store, while checkout goes to the flow's container view
 * model. Both take their factories from paymentFlow(), so the fragment must be attached under the
 * session's component provider before either is first read.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import androidx.fragment.app.activityViewModels
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.presentation.features.payment.BasePaymentFragment
import actions.AvatarActions
import actions.CheckoutListener
import actions.LicenseAgreementListener
import actions.PaymentActions
import paymentstate.PaymentState

/**
 * The payment screen, the signed-in sheet's hub: the order's summary (a tap opens the cart), the
 * card, and the pay button, which starts the payment in the flow's container view model.
 */
internal class PaymentFragment : BasePaymentFragment<PaymentState>() {

    override val store: PaymentViewModel by injectedViewModel { paymentFlow().paymentViewModelFactory() }

    /** Kept by the activity, so the payment it runs outlives this screen while its result is shown. */
    private val paymentGraph: PaymentGraphViewModel by activityViewModels { paymentFlow().paymentGraphViewModelFactory() }

    /**
     * Built once with the fragment, so getPaymentActions hands the base class the same instance on
     * every call; store is read only when a tap arrives.
     */
    private val paymentActions = object : PaymentActions {
        override fun onContactClick() = store.onOpenBillingContacts()
        override fun onPlusPointsClick() = store.onPlusPointsButtonClick()
        override fun onCardClick() = store.onCardClick()
        // Adding a card opens the payment methods list rather than a card form.
        override fun onAddCardClick() = store.onPaymentMethodsClick()
    }

    override fun getPaymentActions(): PaymentActions = paymentActions

    override fun getLicenseAgreementListener() = LicenseAgreementListener { store.onTermsOfUseClick() }

    /**
     * Checkout goes to the activity-scoped view model rather than the store, so starting it does
     * not depend on this fragment's view model.
     */
    override fun getCheckoutListener() = CheckoutListener { paymentGraph.onStart() }

    // The view model has no action for the avatar.
    override fun getAvatarActions() = AvatarActions {}

    override fun onOpenCartClick() = store.onSummaryClick()

    override fun onContentRendered() = store.onContentLoadingComplete()
}
