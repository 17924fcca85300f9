package com.yandex.pay.presentation.features.paymentflow.result

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import binding.PaymentResultBinding
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.architecture.dagger.lazyComponent
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.core.mvi.BaseFragment
import com.yandex.pay.presentation.features.paymentflow.result.adapter.backendFeedbackAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.buttonBackAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.cardAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.cashbackAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.discountAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.dividerAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.errorCodeAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.merchantTitleAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.plusPointsAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.productAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.summaryAdapterDelegate
import com.yandex.pay.presentation.features.paymentflow.result.adapter.totalAdapterDelegate
import components.ComponentHolder
import contract.PaymentResultSideEffect
import contract.PaymentResultState
import di.PaymentResultComponent
import extensions.setVisible
import extensions.showMessage
import layouts.LayoutIds
import locator.ComponentLocator
import navigation.NavGraphIds
import provider.ComponentProvider
import recycler.PaymentResultAdapter
import utils.createLazy
import viewmodel.SavedStateFactory
import viewmodel.ViewModelSource

/**
 * Open so that a subclass can reuse the result screen while keeping the same state and side-effect
 * handling.
 */
open class PaymentResultFragment : BaseFragment<PaymentResultState, PaymentResultSideEffect>(
    layout = LayoutIds.ypay_fragment_payment_result,
) {

    // The view model source comes from the component kept on the payment flow back stack entry
    override val store: PaymentResultViewModel by viewModels(factoryProducer = {
        val component: PaymentResultComponent by lazyComponent(
            findNavController().getBackStackEntry(NavGraphIds.payment_flow_graph)
        ) {
            (ComponentLocator.findComponent(ComponentProvider::class.java, this).componentHolder() as ComponentHolder)
                .paymentResultComponentFactory()
                .create()
        }
        val viewModelSource: ViewModelSource = component.paymentResultViewModelFactory()
        SavedStateFactory(this, arguments) { savedStateHandle ->
            when (viewModelSource) {
                is ViewModelSource.Simple -> viewModelSource.create()
                is ViewModelSource.WithSavedState -> viewModelSource.create(savedStateHandle)
            }
        }
    })

    private val binding by viewBinding(PaymentResultBinding::bind)

    /**
     * Created lazily so the delegates are built once per fragment instance and reused across view
     * recreations; the same adapter is reattached to each new RecyclerView.
     */
    private val adapter = createLazy {
        PaymentResultAdapter(
            dividerAdapterDelegate(),
            summaryAdapterDelegate(),
            cardAdapterDelegate(),
            plusPointsAdapterDelegate(),
            merchantTitleAdapterDelegate(),
            productAdapterDelegate(),
            discountAdapterDelegate(),
            totalAdapterDelegate(),
            cashbackAdapterDelegate(),
            backendFeedbackAdapterDelegate(),
            errorCodeAdapterDelegate(),
            buttonBackAdapterDelegate()
        )
    }

    /**
     * Each state carries its own content list, and the chrome is switched before the items are
     * shown.
     */
    override fun render(state: PaymentResultState) {
        when(state) {
            is PaymentResultState.CloseState -> showCloseState(state)
            is PaymentResultState.BackToShopState -> showBackToShopState(state)
        }
    }

    /**
     * The message is a string resource id resolved here, so the view model never needs a Context.
     */
    override fun sideEffect(sideEffect: PaymentResultSideEffect) {
        when (sideEffect) {
            is PaymentResultSideEffect.ShowMessage ->
                showMessage(
                    binding.root,
                    getString(sideEffect.message),
                    sideEffect.isWarning
                )
        }
    }

    /**
     * Close state shows only the close control; the back-to-shop button and its shadow divider
     * stay hidden. Both paths end at store.onBackPressed, so the visible control is the only
     * difference between the states.
     */
    private fun showCloseState(state: PaymentResultState.CloseState) {
        with(binding) {
            ypayClose.setVisible(true)
            ypayShadowDivider.setVisible(false)
            ypayBackToShopButton.setVisible(false)
        }
        showItems(state.content)
    }

    /**
     * Mirror of showCloseState: every flag is set explicitly in both branches, so switching
     * between states never leaves a stale view visible.
     */
    private fun showBackToShopState(state: PaymentResultState.BackToShopState) {
        with(binding) {
            ypayClose.setVisible(false)
            ypayShadowDivider.setVisible(true)
            ypayBackToShopButton.setVisible(true)
        }
        showItems(state.content)
    }

    private fun showItems(content: List<Any>) {
        // The whole list is replaced on every render, so a full data-set refresh is needed; the
        // adapter computes no diff against the previous items.
        adapter.value.setItems(content)
        adapter.value.notifyDataSetChanged()
    }

    private fun setupViews() {
        with(binding) {
            rvContent.adapter = adapter.value
            ypayBackToShopButton.setOnClickListener { store.onBackPressed() }
            // The button is forced enabled, since this screen has no pending action that could
            // disable it.
            ypayBackToShopButton.state = MainButton.State.ENABLED
            ypayClose.setOnClickListener { store.onBackPressed() }
        }
    }

    /**
     * Views are wired after super so that the binding's root view already exists when the
     * listeners and adapter are attached.
     */
    override fun onViewCreated(view: View, savedInstanceView: Bundle?) {
        super.onViewCreated(view, savedInstanceView)
        setupViews()
    }
}
