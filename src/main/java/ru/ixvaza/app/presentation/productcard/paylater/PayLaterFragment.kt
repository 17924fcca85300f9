/*
 * Shows a product's credit and deferred-payment programs in a two-section pager. loadInitialData
 * asks the view model to load by article. creditsResult then drives the state flipper and, on
 * success, splits the programs by credit type, builds the pager and attaches the tabs. A separate
 * credits stream picks the starting page. That page switch waits for a layout pass when the pager
 * is not laid out yet. An auth-success fragment result makes the current page fragment reload its
 * credits.
 */
package ru.ixvaza.app.presentation.productcard.paylater

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import app.navigation.PayLaterFragmentArgs
import paylater.PayLaterPagerAdapter
import app.core.result.Result2 as Result
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import app.binding.FragmentPayLaterBinding
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.productcard.paylater.pager.PayLaterPagerFragment
import app.extensions.getCurrentFragment

class PayLaterFragment :
    BaseFragment(R.layout.fragment_pay_later) {

    private val binding by viewBinding(FragmentPayLaterBinding::bind)
    private val viewModel by viewModels<PayLaterViewModel>()
    private val navArgs by navArgs<PayLaterFragmentArgs>()

    /**
     * The view argument is ignored; toolbar back navigation is handed to the view model.
     */
    private fun onNavigationClick(view: View) {
        viewModel.goBack()
    }

    private fun setupPager(
        product: ShortProduct,
        credits: List<ProductV2CreditGroup>,
        deferredPayments: List<ProductV2CreditGroup>
    ) {
        // A fresh adapter is set on every successful result, and it replaces any earlier pages.
        val adapter = PayLaterPagerAdapter(this, product, credits, deferredPayments)
        binding.viewPager.adapter = adapter
    }

    override fun loadInitialData() {
        viewModel.load(navArgs.product.article)
    }

    override fun onBindViewModel() {
        with(viewModel) {
            observeNavigationCommands()
            observeLiveData(viewModel.creditsResult) { result ->
                binding.stateFlipper.setStateFromResult(result)
                when (result) {
                    is Result.Loading -> Unit
                    is Result.Error -> Unit
                    is Result.Success -> {
                        val programs = result.value
                        val credit = programs.filter {
                            it.creditType == ProductV2CreditType.CREDIT
                        }
                        val deferredPayment = programs.filter {
                            it.creditType == ProductV2CreditType.DEFERRED_PAYMENT
                        }
                        // Both filtered lists and the start item's name go to the view model, so
                        // it can mark a program as selected.
                        viewModel.selectProgram(credit, deferredPayment, navArgs.startInfo.specificItemName)

                        // The tabs show only when both groups have entries. With credits alone,
                        // the tab row is hidden and the pager shows its pages without tabs.
                        binding.tabLayout.isVisible =
                            credit.isNotEmpty() && deferredPayment.isNotEmpty()
                        setupPager(navArgs.product, credit, deferredPayment)
                        // Each tab's position indexes titleResIds, so every page the adapter
                        // reports needs an entry there.
                        TabLayoutMediator(
                            binding.tabLayout,
                            binding.viewPager
                        ) { tab, position ->
                            tab.text = getString(PayLaterPagerAdapter.titleResIds[position])
                        }.attach()
                    }
                }
            }

            // This observer filters by type again on its own, because its list comes from credits,
            // not from creditsResult.
            observeLiveData(viewModel.credits) { creditGroups ->
                val credits = creditGroups.filter { it.creditType == ProductV2CreditType.CREDIT }
                val deferredPayments = creditGroups.filter {
                    it.creditType == ProductV2CreditType.DEFERRED_PAYMENT
                }
                val startTabIndex = viewModel.resolveStartTab(
                    credits,
                    deferredPayments,
                    navArgs.startInfo
                )
                val viewPager = binding.viewPager
                // setCurrentItem runs at once only when the pager has been laid out and no new
                // layout is pending. Otherwise it waits for the next layout change.
                if (viewPager.isLaidOut && !viewPager.isLayoutRequested) {
                    viewPager.setCurrentItem(startTabIndex, false)
                } else {
                    // The listener removes itself before switching pages, so the start page is set
                    // once and later layouts don't reset the user's tab.
                    viewPager.addOnLayoutChangeListener(object :
                        View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            view.removeOnLayoutChangeListener(this)
                            viewPager.setCurrentItem(startTabIndex, false)
                        }
                    })
                }
            }
        }
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) = with(binding) {
        root.applyWindowInsets()
        // Swiping is off, so pages change only through tab clicks or setCurrentItem.
        viewPager.isUserInputEnabled = false
        // One neighbouring page on each side stays created, which keeps the other program group's
        // fragment alive while it is off screen.
        viewPager.offscreenPageLimit = 1
        toolbar.setNavigationOnClickListener(::onNavigationClick)

        // Retry repeats the same article load as loadInitialData.
        stateFlipper.setRetryMethod {
            viewModel.load(navArgs.product.article)
        }
        // The current page is found through the child fragment manager. The as? cast gives null
        // for any other fragment type, and then nothing is reloaded. The same wait-for-layout step
        // as the start-page logic makes sure the page fragment exists.
        setFragmentResultListener("request_auth_success") { _, _ ->
            val viewPager = binding.viewPager
            if (viewPager.isLaidOut && !viewPager.isLayoutRequested) {
                (viewPager.getCurrentFragment(childFragmentManager) as? PayLaterPagerFragment)
                    ?.reloadCredits()
            } else {
                viewPager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        (binding.viewPager.getCurrentFragment(childFragmentManager) as? PayLaterPagerFragment)
                            ?.reloadCredits()
                    }
                })
            }
        }
    }
}
