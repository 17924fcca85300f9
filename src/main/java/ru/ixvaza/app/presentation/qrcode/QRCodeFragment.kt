/*
 * Shows the signed-in user's QR code, or a sign-in prompt when the user is not authorized. Loading
 * starts from loadInitialData and from the retry, update and sign-in-result hooks, all of which
 * call into the view model. The qrResult observer drives the state flipper and, on success, draws
 * the bitmap, links the activity's orientation sensors to the gradient view and plays the card
 * entry animation. The noAuth and blurVisible observers swap layouts and toggle the blur overlay.
 */
package ru.ixvaza.app.presentation.qrcode

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import by.kirich1409.viewbindingdelegate.viewBinding
import app.core.result.Result2
import ru.ixvaza.app.R
import app.binding.QrCodeBinding as FragmentQrCodeBinding
import ru.ixvaza.app.extensions.setupEdgeToEdge
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.main.MainActivity
import app.extensions.getWindowHeight
import app.extensions.getWindowWidth
import util.toQrBitmap

class QRCodeFragment : BaseFragment(R.layout.fragment_qr_code) {
    companion object

    private val binding by viewBinding(FragmentQrCodeBinding::bind)

    private val viewModel: QRCodeViewModel by viewModels()

    val isLoadingVisibleOnStart: Boolean = true

    val isParentSwipeRefreshLayoutVisibleOnStart: Boolean = true

    override fun onStart() {
        (activity as? MainActivity)?.unregisterSensors()
        super.onStart()
    }

    override fun loadInitialData() {
        viewModel.refresh()
    }

    override fun onBindViewModel() {
        val viewModel = viewModel
        bindViewModel(viewModel)

        observeLiveData(viewModel.qrResult) { result ->
            val isLoading = result is Result2.Loading
            // Loading shows the flipper again and hides the sign-in layout, undoing a previous
            // noAuth swap, for example after the user returns from sign-in.
            if (isLoading) {
                binding.stateViewFlipperQrCode.isVisible = true
                binding.layoutNoAuth.isVisible = false
            } else if (result is Result2.Error || result is Result2.Success) {
                // Data/error state is handled by StateViewFlipper
            }

            binding.stateViewFlipperQrCode.setStateFromResult(result)

            // Together these checks reduce to result being Success.
            if (!isLoading && result !is Result2.Error && result is Result2.Success) {
                val data = result.value
                // isUpdated mirrors loadQr's force flag, so only refresh-driven loads attach the
                // sensors; the update button's forced load skips this.
                if (!data.isUpdated && activity is MainActivity) {
                    (activity as MainActivity).registerOrientationSensors {
                        // Each sensor reading passes its pitch and roll to the gradient view.
                        binding.multiCircleGradientView.smoothTo(it.pitch, it.roll)
                    }
                }

                val activity = requireActivity()
                // sensorEnabled gates the entry animation: once it is set to true, later results
                // skip the animation until something resets the flag.
                if (activity is MainActivity && !activity.sensorEnabled) {
                    animateCardIn(binding.materialCardOuterWrapper)
                    activity.sensorEnabled = true
                }

                // If the QR bitmap cannot be built, the flipper is switched to Error even though
                // the result was Success, so the Error snackbar below does not fire for this case.
                try {
                    binding.imageViewQrCode.setImageBitmap(data.default.toQrBitmap())
                } catch (e: Exception) {
                    binding.stateViewFlipperQrCode.setStateFromResult(Result2.Error<Nothing>(Throwable(e)))
                    errorSnackbar(getString(R.string.qr_nothing_found))
                }
            }

            if (!isLoading) {
                // Only an Error result from the view model shows its cause message.
                when (result) {
                    is Result2.Error -> errorSnackbar(result.cause.message)
                    else -> Unit
                }
            }
        }
        observeLiveData(viewModel.noAuth) {
            binding.stateViewFlipperQrCode.isVisible = false
            binding.layoutNoAuth.isVisible = true
        }
        observeLiveData(viewModel.blurVisible, ::applyBlurVisibility)
    }

    override fun onSetupLayout(arguments: Bundle?) {
        binding.root.setupEdgeToEdge()
        binding.buttonSignIn.setOnClickListener {
            viewModel.navigateToAuth()
        }
        binding.stateViewFlipperQrCode.setRetryMethod {
            viewModel.refresh()
        }

        binding.buttonUpdateQr.setOnClickListener {
            viewModel.loadQr(true)
        }
        // The sign-in flow reports success under this key, and the screen then reloads its data.
        setFragmentResultListener("request_auth_success") { _, _ ->
            viewModel.refresh()
        }
    }

    private fun applyBlurVisibility(isVisible: Boolean) {
        binding.viewBlur.isVisible = isVisible
        // The update button is shown and hidden together with the blur overlay.
        binding.buttonUpdateQr.isVisible = isVisible
    }

    private fun animateCardIn(target: View) {
        val width = requireActivity().getWindowWidth()
        val height = requireActivity().getWindowHeight()

        val animationSet = AnimationSet(true).apply {
            // fillAfter keeps the card at its final position and size after the animation ends.
            fillAfter = true
        }

        // For a 1080×2400 window, the card starts 918 px right and 2040 px below its place and
        // slides back over 300 ms.
        val translateX = width * 0.85f
        val translateY = height * 0.85f

        val translateAnimation = TranslateAnimation(
            Animation.ABSOLUTE, translateX,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, translateY,
            Animation.ABSOLUTE, 0f,
        ).apply {
            duration = 300
            interpolator = android.view.animation.DecelerateInterpolator()
        }

        animationSet.addAnimation(translateAnimation)

        // The card scales from 20% to full size around the parent's centre; at 600 ms this runs
        // twice as long as the slide.
        val scaleAnimation = ScaleAnimation(
            0.2f, 1f,
            0.2f, 1f,
            Animation.RELATIVE_TO_PARENT, 0.5f,
            Animation.RELATIVE_TO_PARENT, 0.5f,
        ).apply {
            duration = 600
            interpolator = android.view.animation.DecelerateInterpolator()
        }

        animationSet.addAnimation(scaleAnimation)

        target.startAnimation(animationSet)

        // The helper text animates in at the same moment as the card.
        binding.textViewQrHelper.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.bottom_up_anim),
        )
    }
}
