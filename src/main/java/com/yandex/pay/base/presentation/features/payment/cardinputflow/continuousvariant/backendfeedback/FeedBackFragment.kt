/*
 * Shows the user's avatar and a feedback panel while a card is being checked by the backend. The
 * base fragment passes each new UI state to render, which updates the avatar and then the panel.
 * The panel shows either a loading message or an error message, and only the error message reacts
 * to taps, asking the store to move on. Back presses never pop the fragment directly; they are
 * handed to the store's checkState.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.backendfeedback

import android.content.Context
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentAddcardBackendFeedbackBinding
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.AddCardBackendFeedbackSideEffect
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.AddCardBackendFeedbackUiState
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.FeedbackState
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.UserDetailsState
import com.yandex.pay.base.presentation.views.backendfeedback.BackendFeedbackInfoView
import com.yandex.pay.core.mvi.BaseFragment
import graphs.NavGraphIds
import hl.sessionViewModels
import resources.Drawables
import util.unsafeLazy
import com.yandex.pay.base.R.string as CoreStrings

internal class FeedBackFragment : BaseFragment<AddCardBackendFeedbackUiState, AddCardBackendFeedbackSideEffect>(contentLayoutId = R.layout.ypay_fragment_addcard_backend_feedback) {

    private val binding by viewBinding(YpayFragmentAddcardBackendFeedbackBinding::bind)

    // The view model is scoped to the back stack entry of the card input flow graph.
    override val store: FeedBackViewModel by injectedViewModel(
        navGraphId = NavGraphIds.cardInputGraph,
        componentFactory = { sessionViewModels().continuousFeedbackComponentBuilder().build() },
        viewModelSource = { viewModelSource },
    )

    /**
     * Built once, on the first Loading render; getString needs the fragment to be attached to a
     * context.
     */
    private val feedbackLoadingStateDescriptor: BackendFeedbackInfoView.FeedbackInfo by unsafeLazy {
        BackendFeedbackInfoView.FeedbackInfo(
            title = getString(CoreStrings.ypay_backend_feedback_checking_card_title),
            subtitle = getString(CoreStrings.ypay_backend_feedback_checking_card_subtitle)
        )
    }

    /**
     * Built once, on the first Error render, under the same attachment rule as the loading
     * descriptor.
     */
    private val feedbackErrorDescriptor: BackendFeedbackInfoView.FeedbackInfo by unsafeLazy {
        BackendFeedbackInfoView.FeedbackInfo(
            title = getString(CoreStrings.ypay_backend_feedback_error_title),
            subtitle = getString(CoreStrings.ypay_backend_feedback_error_subtitle)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this ties the callback to the fragment's lifecycle, so it is dropped when the
        // fragment is destroyed. While it is active, system back is intercepted and the store
        // decides what happens.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            store.checkState()
        }
    }

    override fun render(state: AddCardBackendFeedbackUiState) {
        super.render(state)
        updateUserDetails(state.userDetailsState)
        updateFeedbackState(state.feedbackState)
    }

    private fun updateFeedbackState(feedbackState: FeedbackState) {
        val binding = binding
        // Only Loading and Error are handled; any other state leaves the previous panel content
        // and click listener unchanged.
        if (feedbackState is FeedbackState.Loading) {
            binding.feedbackInfo.show(BackendFeedbackInfoView.FeedbackKind.Loading, feedbackLoadingStateDescriptor)
            // Removes the retry handler so that taps during loading do nothing.
            binding.feedbackInfo.setOnClickListener(null)
        } else if (feedbackState is FeedbackState.Error) {
            binding.feedbackInfo.show(BackendFeedbackInfoView.FeedbackKind.Error, feedbackErrorDescriptor)
            binding.feedbackInfo.setOnClickListener(::onRetryClick)
        }
    }

    /**
     * The unused view parameter lets this method be passed as an OnClickListener reference.
     */
    private fun onRetryClick(view: View) {
        store.openNextScreen()
    }

    private fun updateUserDetails(userDetailsState: UserDetailsState) {
        // A Loaded state with a null avatar falls back to the same placeholder as the Placeholder
        // state.
        binding.userAvatar.setImageDrawable(
            when (userDetailsState) {
                is UserDetailsState.Placeholder ->
                    ResourcesCompat.getDrawable(resources, Drawables.avatar_placeholder, requireContext().theme)
                is UserDetailsState.Loaded -> userDetailsState.avatar
                    ?: ResourcesCompat.getDrawable(resources, Drawables.avatar_placeholder, requireContext().theme)
            },
        )
        // Clips the drawable to the view's outline so the avatar takes the outline's shape.
        binding.userAvatar.clipToOutline = true
    }
}
