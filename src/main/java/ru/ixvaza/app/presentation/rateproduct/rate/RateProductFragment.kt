/*
 * Shows a bottom sheet where the user picks a one-to-five star rating for the product named by
 * args.article and submits it. On creation it asks the view model for product info, and the
 * observer fills in the name and the first media image. The five circular views act as selectors.
 * A tap only stores a RatingProductStatic in the view model, and the rateData observer redraws all
 * five views from that value. The send button submits the stored rate. A successful reply with a
 * null or blank value navigates on, while any text or error is shown in a snackbar.
 */
package ru.ixvaza.app.presentation.rateproduct.rate

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.getColorCompat
import app.extensions.getTopInset
import utils.toImageUrl
import navigation.RateProductFragmentArgs
import app.core.result.Result2 as Result
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.rating.RatingProductStatic
import app.binding.RateProductBinding as FragmentRateProductBinding
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.extensions.snackbar.showSnackbar
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.views.CustomCircularProgressView

class RateProductFragment : BaseBottomSheetDialogFragment(R.layout.fragment_rate_product) {

    private val binding by viewBinding(FragmentRateProductBinding::bind)
    override val viewModel: RateProductViewModel by viewModels()

    private val args: RateProductFragmentArgs by navArgs()

    /**
     * The retry handler in onSetupLayout makes this same call, so a failed load can be repeated
     * with the same article.
     */
    override fun onSheetCreated() {
        viewModel.getProductInfo(args.article)
    }

    override fun onBindViewModel() {
        viewModel.productInfoData.observeLiveData {
            binding.stateFlipper.setStateFromResult(it)
            when (it) {
                is Result.Success -> {
                    binding.productNameText.text = it.value.name.default
                    binding.rateImage.loadImage(it.value.media.firstOrNull()?.src?.toImageUrl())
                }

                is Result.Error,
                is Result.Loading -> Unit
            }
        }
        viewModel.sendRateData.observeLiveData {
            binding.rateButton.handleResult(it)
            when (it) {
                is Result.Success ->
                    if (it.value.isNullOrBlank()) {
                        viewModel.navigateToRate(args.article)
                    } else {
                        // A non-blank success value is treated as a message to show rather than as
                        // completion, so the sheet stays open. The snackbar is pushed down by the
                        // dialog's top inset, or by 0 while insets are unknown.
                        showSnackbar(it.value.orEmpty(), dialogInsetsManager.insets?.getTopInset() ?: 0)
                    }

                is Result.Error ->
                    showSnackbar(it.cause.message.orEmpty(), dialogInsetsManager.insets?.getTopInset() ?: 0)

                is Result.Loading -> Unit
            }
        }
        // Every view is reset first so the previous choice's white text and progress do not
        // linger. For example, switching from FIVE to TWO animates fiveStarProgress back to 0 and
        // twoStarProgress up to TWO's rate.
        viewModel.rateData.observeLiveData {
            updateRateView(binding.oneStarProgress)
            updateRateView(binding.twoStarProgress)
            updateRateView(binding.threeStarProgress)
            updateRateView(binding.fourStarProgress)
            updateRateView(binding.fiveStarProgress)
            when (it) {
                RatingProductStatic.ONE -> updateRateView(binding.oneStarProgress, R.color.white, it.rate)
                RatingProductStatic.TWO -> updateRateView(binding.twoStarProgress, R.color.white, it.rate)
                RatingProductStatic.THREE -> updateRateView(binding.threeStarProgress, R.color.white, it.rate)
                RatingProductStatic.FOUR -> updateRateView(binding.fourStarProgress, R.color.white, it.rate)
                RatingProductStatic.FIVE -> updateRateView(binding.fiveStarProgress, R.color.white, it.rate)
                else -> Unit
            }
        }
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        binding.root.applyWindowInsets()
        binding.stateFlipper.setRetryMethod { viewModel.getProductInfo(args.article) }
        setupRateButtons()
        // Sends whatever rate the view model currently holds, which is FIVE if the user never
        // tapped a star.
        binding.rateButton.setOnClickListener {
            viewModel.sendRateProduct(args.article)
        }
    }

    /**
     * With one value, ObjectAnimator.ofFloat animates from the property's current value to the
     * target. It reaches "progress" through reflection on the view's getter and setter, which is
     * what the AnimatorKeep lint check warns about. The defaults draw the unselected look:
     * secondary color and zero progress.
     */
    @SuppressLint("AnimatorKeep")
    private fun updateRateView(view: CustomCircularProgressView, color: Int = R.color.secondary, progress: Float = 0f) {
        view.textColor = resources.getColorCompat(color)
        ObjectAnimator.ofFloat(view, "progress", progress).start()
    }

    /**
     * Labels are set once here, and listeners only change view model state, so all highlighting
     * happens in the rateData observer.
     */
    private fun setupRateButtons() = with(binding) {
        oneStarProgress.text = getString(R.string.rate_1)
        oneStarProgress.setOnClickListener {
            viewModel.setRate(RatingProductStatic.ONE)
        }

        twoStarProgress.text = getString(R.string.rate_2)
        twoStarProgress.setOnClickListener {
            viewModel.setRate(RatingProductStatic.TWO)
        }

        threeStarProgress.text = getString(R.string.rate_3)
        threeStarProgress.setOnClickListener {
            viewModel.setRate(RatingProductStatic.THREE)
        }

        fourStarProgress.text = getString(R.string.rate_4)
        fourStarProgress.setOnClickListener {
            viewModel.setRate(RatingProductStatic.FOUR)
        }

        fiveStarProgress.text = getString(R.string.rate_5)
        fiveStarProgress.setOnClickListener {
            viewModel.setRate(RatingProductStatic.FIVE)
        }
    }
}
