/*
 * Shows the payment result screen: a list of result items plus either a close control for an error
 * or a back-to-shop button for success. The view model comes from the payment flow, render maps
 * each state variant to one of two control layouts, and sideEffect shows short snackbars. The
 * adapter is created once and shared by setupViews, which attaches it, and showItems, which fills
 * it.
 */
package com.yandex.pay.presentation.features.paymentflow.result

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import binding.PaymentResultBinding
import com.google.android.material.snackbar.Snackbar
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.core.mvi.BaseFragment
import com.yandex.pay.presentation.features.paymentflow.payment.paymentFlow
import core.lazyValue
import ji.LayoutIds
import recycler.PaymentResultAdapter
import rr.PaymentResultSideEffect
import rr.PaymentResultState
import sr.ResultItem
import ui.showSnackbar
import utils.setVisible

internal open class PaymentResultFragment : BaseFragment<PaymentResultState, PaymentResultSideEffect>(
    LayoutIds.ypay_fragment_payment_result,
) {

    // The view model comes from the session's payment flow
    override val store: PaymentResultViewModel by viewModels(factoryProducer = { paymentFlow().paymentResultViewModelFactory() })

    private val binding by viewBinding(PaymentResultBinding::bind)

    /**
     * Built on first access, so attaching and filling use the same adapter instance.
     */
    private val adapter = lazyValue {
        PaymentResultAdapter()
    }

    override fun render(state: PaymentResultState) {
        when(state) {
            is PaymentResultState.Error -> showCloseState(state)
            is PaymentResultState.Success -> showBackToShopState(state)
        }
    }

    override fun sideEffect(sideEffect: PaymentResultSideEffect) {
        when (sideEffect) {
            is PaymentResultSideEffect.ShowSnackBar ->
                showSnackbar(
                    binding.root,
                    getString(sideEffect.text),
                    Snackbar.LENGTH_SHORT,
                    null
                )
        }
    }

    private fun showCloseState(state: PaymentResultState.Error) {
        // Every view is set in both states, so switching from success to error leaves no stale
        // visibility.
        with(binding) {
            ypayClose.setVisible(true)
            ypayShadowDivider.setVisible(false)
            ypayBackToShopButton.setVisible(false)
        }
        showItems(state.content)
    }

    private fun showBackToShopState(state: PaymentResultState.Success) {
        with(binding) {
            ypayClose.setVisible(false)
            ypayShadowDivider.setVisible(true)
            ypayBackToShopButton.setVisible(true)
        }
        showItems(state.content)
    }

    private fun showItems(content: List<ResultItem>) {
        adapter.value.setItems(content)
        // The whole list is redrawn on every rendered state, with no item diffing.
        adapter.value.notifyDataSetChanged()
    }

    private fun setupViews() {
        with(binding) {
            rvContent.adapter = adapter.value
            // Both the back-to-shop button and the close control lead to the same store call.
            ypayBackToShopButton.setOnClickListener { store.onBackPressed() }
            ypayBackToShopButton.setState(MainButton.State.ENABLED)
            ypayClose.setOnClickListener { store.onBackPressed() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceView: Bundle?) {
        super.onViewCreated(view, savedInstanceView)
        // Setup runs here because the binding and views exist only once the view is created.
        setupViews()
    }
}
