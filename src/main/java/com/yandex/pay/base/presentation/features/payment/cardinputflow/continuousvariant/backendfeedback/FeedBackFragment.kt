package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.backendfeedback

import android.content.Context
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import cardinput.CardInputComponent
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentAddcardBackendFeedbackBinding
import com.yandex.pay.base.presentation.views.backendfeedback.BackendFeedbackInfoView
import com.yandex.pay.core.mvi.BaseFragment
import components.ComponentHolder
import feedbackdi.FeedBackComponent
import feedbackstate.FeedBackScreenState
import feedbackstate.FeedbackState
import userdetails.DefaultCardUseCase
import utils.unsafeLazy
import com.yandex.pay.core.R.string as CoreStrings
import com.yandex.pay.design.R.drawable as Drawables

/**
 * Renders the backend card check screen, showing user details and either a loading or an error
 * state.
 */
internal class FeedBackFragment : BaseFragment<FeedBackScreenState, Any>(contentLayoutId = R.layout.ypay_fragment_addcard_backend_feedback) {

    private val binding by viewBinding(YpayFragmentAddcardBackendFeedbackBinding::bind)

    // The view model is scoped to the back stack entry of the card input flow graph.
    override val store: FeedBackViewModel by injectedViewModel(
        navGraphId = R.id.ypay_card_input_flow_graph,
        componentProducer = { holder: ComponentHolder<CardInputComponent> ->
            holder.component.feedBackComponentBuilder().build()
        },
        viewModelSourceProducer = { component: FeedBackComponent -> component.viewModelFactory },
    )

    /**
     * Built lazily because getString needs the fragment to be attached to a context, which is not
     * the case at construction time.
     */
    private val feedbackLoadingStateDescriptor: BackendFeedbackInfoView.FeedbackInfo by unsafeLazy {
        BackendFeedbackInfoView.FeedbackInfo(
            title = getString(CoreStrings.ypay_backend_feedback_checking_card_title),
            subtitle = getString(CoreStrings.ypay_backend_feedback_checking_card_subtitle)
        )
    }

    private val feedbackErrorDescriptor: BackendFeedbackInfoView.FeedbackInfo by unsafeLazy {
        BackendFeedbackInfoView.FeedbackInfo(
            title = getString(CoreStrings.ypay_backend_feedback_error_title),
            subtitle = getString(CoreStrings.ypay_backend_feedback_error_subtitle)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment's lifecycle, so it is removed when the fragment is
        // destroyed; while active it replaces default back handling, and leaving the screen is up
        // to checkState.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            store.checkState()
        }
    }

    override fun render(state: FeedBackScreenState) {
        super.render(state)
        updateUserDetails(state.userDetailsState)
        updateFeedbackState(state.feedbackState)
    }

    private fun updateFeedbackState(feedbackState: FeedbackState) {
        val binding = binding
        // States other than Loading and Error leave the view as last rendered, including any click
        // listener already set.
        if (feedbackState is FeedbackState.Loading) {
            binding.feedbackView.render(BackendFeedbackInfoView.FeedbackKind.Loading, feedbackLoadingStateDescriptor)
            // Clearing the listener stops a retry from firing while a check is still in progress.
            binding.feedbackView.setOnClickListener(null)
        } else if (feedbackState is FeedbackState.Error) {
            binding.feedbackView.render(BackendFeedbackInfoView.FeedbackKind.Error, feedbackErrorDescriptor)
            // Retry goes through openNextScreen rather than a separate retry action.
            binding.feedbackView.setOnClickListener(::onRetryClick)
        }
    }

    private fun onRetryClick(view: View) {
        store.openNextScreen()
    }

    private fun updateUserDetails(userDetailsState: DefaultCardUseCase) {
        binding.userInfoAvatarImage.setImageDrawable(
            when (userDetailsState) {
                is DefaultCardUseCase.Empty ->
                    ResourcesCompat.getDrawable(resources, Drawables.yandex_pay_illustration_avatar, requireContext().theme)
                is DefaultCardUseCase.Loaded -> userDetailsState.avatar
                    ?: ResourcesCompat.getDrawable(resources, Drawables.yandex_pay_illustration_avatar, requireContext().theme)
            },
        )
        // Clipping to the view's outline makes the drawable follow the view's shape instead of
        // drawing past it.
        binding.userInfoAvatarImage.clipToOutline = true
    }
}
