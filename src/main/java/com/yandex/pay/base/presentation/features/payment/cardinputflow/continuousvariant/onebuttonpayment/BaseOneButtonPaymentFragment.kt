/*
 * Draws a one-button payment screen from a state split into user details, content and payment
 * parts, and shows snackbars for error side effects. render draws the three parts in a fixed
 * order: the avatar, then the backend feedback view, then the main button. For a loaded payment,
 * the payment step chooses the button's state, title and click listener. It also locks or unlocks
 * the logo, avatar and feedback view to match. Subclasses supply the payment router that a button
 * click starts payment through.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.onebuttonpayment

import android.view.View
import androidx.core.content.res.ResourcesCompat
import bs.CoreStrings
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.presentation.views.backendfeedback.BackendFeedbackInfoView
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.core.mvi.BaseFragment
import gl.OneButtonPaymentBinding
import ji.ConstraintIds
import po.SnackbarUtils
import po.setLocked
import rn.PaymentRouter
import uo.lazyBox
import yn.ContentState
import yn.OneButtonSideEffect
import yn.OneButtonState
import yn.PaymentState
import yn.UserDetailsState
import resources.Drawables

/**
 * The layout id goes to the base fragment. TState only needs to expose the screen parts that
 * render reads.
 */
internal abstract class BaseOneButtonPaymentFragment<TState : OneButtonState> : BaseFragment<TState, OneButtonSideEffect>(
    ConstraintIds.ypay_fragment_one_button_payment
) {

    /**
     * Used only when the button is clicked in the Normal step.
     */
    protected abstract val paymentRouter: PaymentRouter

    protected val binding by viewBinding(OneButtonPaymentBinding::bind)

    /**
     * Built on first use, so getString runs only once the fragment can read resources.
     */
    private val feedbackLoadingStateDescriptor by lazyBox {
        BackendFeedbackInfoView.FeedbackInfo(
            getString(CoreStrings.ypay_payment_button_title_loading),
            getString(CoreStrings.ypay_backend_feedback_checking_card_subtitle)
        )
    }

    private val feedbackSuccessDescriptor by lazyBox {
        BackendFeedbackInfoView.FeedbackInfo(
            getString(CoreStrings.ypay_backend_feedback_success_title),
            getString(CoreStrings.ypay_backend_feedback_success_subtitle)
        )
    }

    private val feedbackErrorDescriptor by lazyBox {
        BackendFeedbackInfoView.FeedbackInfo(
            getString(CoreStrings.ypay_backend_feedback_error_title),
            getString(CoreStrings.ypay_backend_feedback_error_subtitle)
        )
    }

    /**
     * Each part is drawn from its own slice of state, so a change in one slice redraws only the
     * views that slice controls.
     */
    override fun render(state: TState) {
        renderUserDetails(state.screen.userDetails)
        renderContent(state.screen.content)
        renderPayment(state.screen.payment)
    }

    override fun sideEffect(sideEffect: OneButtonSideEffect) {
        // Base handling runs first, and only ShowError gets extra work here. Its errorMessage is a
        // string resource resolved through getString.
        super.sideEffect(sideEffect)
        when (sideEffect) {
            is OneButtonSideEffect.ShowError -> SnackbarUtils.show(
                this,
                binding.root,
                getString(sideEffect.errorMessage),
                sideEffect.backgroundColor,
                sideEffect.textColor
            )
        }
    }

    private fun renderUserDetails(userDetailsState: UserDetailsState) {
        // Both branches fall back to the default avatar, themed by the activity. A Loaded state
        // with a null avatar looks the same as Loading.
        val drawable = when (userDetailsState) {
            is UserDetailsState.Loading -> {
                ResourcesCompat.getDrawable(
                    resources,
                    Drawables.defaultAvatar,
                    requireActivity().theme
                )
            }
            is UserDetailsState.Loaded -> {
                userDetailsState.avatar ?: ResourcesCompat.getDrawable(
                    resources,
                    Drawables.defaultAvatar,
                    requireActivity().theme
                )
            }
        }
        binding.ypayAvatar.setImageDrawable(drawable)
        // Set on every render, so the image is always clipped to the view's outline.
        binding.ypayAvatar.clipToOutline = true
    }

    private fun renderContent(contentState: ContentState) {
        with(binding) {
            when (contentState) {
                is ContentState.Loading -> {
                    // The loading descriptor pairs the loading button title with the card-checking
                    // subtitle.
                    ypayBackendFeedback.show(
                        BackendFeedbackInfoView.FeedbackKind.Loading,
                        feedbackLoadingStateDescriptor
                    )
                }
                is ContentState.Error -> {
                    // The error view is given the error title and subtitle descriptor together
                    // with the error kind carrying the message.
                    ypayBackendFeedback.show(
                        BackendFeedbackInfoView.FeedbackKind.Error(
                            contentState.message
                        ),
                        feedbackErrorDescriptor
                    )
                }
            }
        }
    }

    private fun renderPayment(paymentState: PaymentState) {
        // The Loading branch sets only the button state and title. The click listener, lock state
        // and price stay as the last Loaded render left them.
        when (paymentState) {
            is PaymentState.Loading -> {
                binding.button.setState(MainButton.State.LOADING)
                binding.button.setTitle(getString(CoreStrings.ypay_payment_button_continue_payment))
            }
            is PaymentState.Loaded -> {
                // The lock state is applied before the button, so both follow the same step.
                setUpdatedLocked(paymentState.step)
                when (paymentState.step) {
                    PaymentStep.Normal -> {
                        binding.button.setState(MainButton.State.ENABLED)
                        binding.button.setTitle(getString(CoreStrings.ypay_payment_button_continue_payment))
                        // The listener is set again on each Normal render and cleared in every
                        // other matched step. This way only Normal can start payment.
                        binding.button.setOnClickListener(::onPaymentClick)
                    }
                    PaymentStep.Processing -> {
                        binding.button.setState(MainButton.State.LOADING)
                        binding.button.setTitle(getString(CoreStrings.ypay_payment_in_progress))
                        binding.button.setOnClickListener(null)
                    }
                    PaymentStep.Error -> {
                        // The title is not set here, so the button keeps the title from the
                        // previous render.
                        binding.button.setState(MainButton.State.DISABLED)
                        binding.button.setOnClickListener(null)
                    }
                    PaymentStep.Loading -> {
                        binding.button.setState(MainButton.State.LOADING)
                        binding.button.setOnClickListener(null)
                    }
                    else -> {
                        // do nothing
                    }
                }
                // Runs for every Loaded step, including steps that match no branch above.
                binding.button.setPrice(paymentState.price, paymentState.currency)
            }
        }
    }

    private fun onPaymentClick(view: View) {
        paymentRouter.startPayment()
    }

    /**
     * Normal and Loading unlock, while Processing and Error lock. For example, going from
     * Processing to Normal unlocks the three views. Any other step leaves the current lock state
     * unchanged.
     */
    private fun setUpdatedLocked(step: PaymentStep) {
        when (step) {
            PaymentStep.Normal, PaymentStep.Loading -> {
                setLocked(false)
            }
            PaymentStep.Processing, PaymentStep.Error -> {
                setLocked(true)
            }
            else -> { /* no-op */ }
        }
    }

    /**
     * One flag is applied to the logo, avatar and feedback view together, so they never disagree.
     */
    private fun setLocked(locked: Boolean) {
        binding.ypayLogo.setLocked(locked)
        binding.ypayAvatar.setLocked(locked)
        binding.ypayBackendFeedback.setLocked(locked)
    }
}
