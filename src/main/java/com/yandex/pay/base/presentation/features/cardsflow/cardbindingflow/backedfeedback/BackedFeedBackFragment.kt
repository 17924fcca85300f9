/*
 * Fragment that shows the result of a backend card check: an avatar above a feedback panel in
 * loading, success or error form. It observes the view model for the view's lifetime, and render
 * draws the user details and then the feedback state. A back press goes to the view model. What a
 * tap on the panel does depends on the last feedback state: after success it calls openNextScreen,
 * after error navigateToVariant, and while loading it does nothing. The view model belongs to the
 * card binding nav graph, so other screens in that graph can share it.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentAddcardBackendFeedbackBinding
import com.yandex.pay.base.presentation.views.backendfeedback.BackendFeedbackInfoView
import com.yandex.pay.core.mvi.components.observe
import com.yandex.pay.core.navigation.extensions.applyBottomTransitions
import hl.sessionViewModels
import resources.Drawables
import feedbackcomponent.FeedbackComponent
import com.yandex.pay.base.R.string as CoreStrings

internal open class BackedFeedBackFragment : Fragment(R.layout.ypay_fragment_addcard_backend_feedback) {

    private val binding: YpayFragmentAddcardBackendFeedbackBinding by viewBinding(YpayFragmentAddcardBackendFeedbackBinding::bind)

    /**
     * Each descriptor is lazy because getString needs the fragment attached to a context, so
     * strings are read on first render, not when the fragment is built.
     */
    private val loadingStateDescriptor = lazy {
        BackendFeedbackInfoView.FeedbackInfo(
            title = getString(CoreStrings.ypay_backend_feedback_checking_card_title),
            subtitle = getString(CoreStrings.ypay_backend_feedback_checking_card_subtitle)
        )
    }
    private val successStateDescriptor = lazy {
        BackendFeedbackInfoView.FeedbackInfo(
            title = getString(CoreStrings.ypay_backend_feedback_success_title),
            subtitle = getString(CoreStrings.ypay_backend_feedback_success_subtitle)
        )
    }
    private val errorStateDescriptor = lazy {
        BackendFeedbackInfoView.FeedbackInfo(
            title = getString(CoreStrings.ypay_backend_feedback_error_title),
            subtitle = getString(CoreStrings.ypay_backend_feedback_error_subtitle)
        )
    }

    /**
     * With this fragment as lifecycle owner, the callback is active only while the fragment is
     * started and is removed when it is destroyed. While active it takes the place of default back
     * handling, so the view model decides what back does.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this) {
                viewModel.onBackPressed()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The panel slides in from the bottom and slides out the same way.
        applyBottomTransitions(R.transition.ypay_slide_bottom_enter, R.transition.ypay_slide_bottom_exit)
        // The observation is tied to viewLifecycleOwner, not to the fragment, so it follows the
        // view that render and its binding use.
        viewModel.observe(
            viewLifecycleOwner,
            render = ::render,
            sideEffect = ::sideEffect
        )
    }

    private fun render(state: AddCardBackendFeedbackUiState) {
        renderUserDetails(state.userDetailsState)
        renderFeedbackState(state.feedbackState)
    }

    private fun renderFeedbackState(feedbackState: FeedbackState) {
        when (feedbackState) {
            is FeedbackState.Loading -> {
                binding.feedbackInfo.show(BackendFeedbackInfoView.FeedbackKind.Loading, loadingStateDescriptor.value)

                // The same view is reused across states, so this clears a listener left by an
                // earlier Success or Error render.
                binding.feedbackInfo.setOnClickListener(null)
            }

            is FeedbackState.Success -> {
                // The success panel also shows the image of the card from the state.
                binding.feedbackInfo.show(BackendFeedbackInfoView.FeedbackKind.Success(feedbackState.card.image), successStateDescriptor.value)

                // On success a tap dismisses the screen via openNextScreen, as the timer does.
                binding.feedbackInfo.setOnClickListener(::onDismissClick)
            }

            is FeedbackState.Error -> {
                binding.feedbackInfo.show(BackendFeedbackInfoView.FeedbackKind.Error, errorStateDescriptor.value)

                // On error a tap goes to the variant via navigateToVariant, as the timer does.
                binding.feedbackInfo.setOnClickListener(::onRetryClick)
            }
        }
    }

    /**
     * The unused view parameter lets this function serve as a View.OnClickListener reference.
     */
    private fun onRetryClick(view: View) {
        viewModel.navigateToVariant()
    }

    private fun onDismissClick(view: View) {
        viewModel.openNextScreen()
    }

    private fun renderUserDetails(userDetailsState: UserDetailsState) {
        // A Loaded state whose avatar is null ends up showing the same placeholder as the
        // Placeholder state. If getDrawable returns null, setImageDrawable clears the image.
        val image = when (userDetailsState) {
            is UserDetailsState.Placeholder -> {
                ResourcesCompat.getDrawable(
                    resources,
                    Drawables.avatar_placeholder,
                    requireContext().theme
                )
            }

            is UserDetailsState.Loaded -> {
                userDetailsState.avatar
                    ?: ResourcesCompat.getDrawable(
                        resources,
                        Drawables.avatar_placeholder,
                        requireContext().theme
                    )
            }
        }

        binding.userAvatar.setImageDrawable(image)
        // The image is clipped to the outline the view's background gives it.
        binding.userAvatar.clipToOutline = true
    }

    private fun sideEffect(effect: AddCardBackendFeedbackSideEffect) {
        // The only branch is else, so every effect is ignored.
        when (effect) {
            else -> Unit
        }
    }

    // The feedback component lives in the card binding graph's back stack entry.
    protected open val viewModel: BackedFeedBackViewModel by injectedViewModel(
        R.id.ypay_add_card_nav_graph,
        componentFactory = {
            sessionViewModels()
                .feedbackComponentBuilder()
                .build()
        },
    ) { viewModelSource }
}
