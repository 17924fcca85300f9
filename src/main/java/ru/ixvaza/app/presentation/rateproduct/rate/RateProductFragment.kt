package ru.ixvaza.app.presentation.rateproduct.rate

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.getColorCompat
import app.extensions.getTopInset
import extensions.toImageUrl
import navigation.RateProductFragmentArgs
import result.Result
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.rating.RatingProductStatic
import ru.ixvaza.app.databinding.FragmentRateProductBinding
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.extensions.snackbar.snackbarInDialog
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.views.CustomCircularProgressView

class RateProductFragment : BaseBottomSheetDialogFragment(R.layout.fragment_rate_product) {

    private val binding by viewBinding(FragmentRateProductBinding::bind)
    override val viewModel: RateProductViewModel by viewModels()

    private val args: RateProductFragmentArgs by navArgs()

    override fun loadData() {
        viewModel.getProductInfo(args.article)
    }

    override fun onBindViewModel() {
        observe(viewModel.productInfoData) {
            // The flipper switches between loading, error and content views for every result, so
            // the Success branch fills in only the content.
            binding.stateFlipper.setStateFromResult(it)
            when (it) {
                is Result.Success -> {
                    binding.productNameText.text = it.data.name.text
                    // Only the first media item is used for the picture; an empty media list
                    // passes null to loadImage.
                    binding.imageViewRateProduct.loadImage(it.data.media.firstOrNull()?.src?.toImageUrl())
                }

                is Result.Error,
                is Result.Loading -> Unit
            }
        }
        // An empty or blank success body is read as acceptance and leads on to the rating screen;
        // any other text is shown to the user and navigation does not happen.
        observe(viewModel.sendRateData) {
            binding.rateButton.setStateFromResult(it)
            when (it) {
                is Result.Success ->
                    if (it.data.isNullOrBlank()) {
                        viewModel.navigateToRate(args.article)
                    } else {
                        snackbarInDialog(
                            text = it.data,
                            overlayMarginTop = windowInsetsHolder().insets?.getTopInset() ?: 0
                        )
                    }

                is Result.Error ->
                    snackbarInDialog(
                        text = it.cause.message,
                        overlayMarginTop = windowInsetsHolder().insets?.getTopInset() ?: 0
                    )

                is Result.Loading -> Unit
            }
        }
        // Every circle is first reset to the secondary colour and zero progress, so only the
        // selected rating stays highlighted; without the reset, earlier picks would stay filled.
        observe(viewModel.rateData) {
            updateRateView(binding.circularProgressRateProductOne)
            updateRateView(binding.circularProgressRateProductTwo)
            updateRateView(binding.circularProgressRateProductThree)
            updateRateView(binding.circularProgressRateProductFour)
            updateRateView(binding.circularProgressRateProductFive)
            when (it) {
                RatingProductStatic.ONE -> updateRateView(binding.circularProgressRateProductOne, R.color.white, it.rate)
                RatingProductStatic.TWO -> updateRateView(binding.circularProgressRateProductTwo, R.color.white, it.rate)
                RatingProductStatic.THREE -> updateRateView(binding.circularProgressRateProductThree, R.color.white, it.rate)
                RatingProductStatic.FOUR -> updateRateView(binding.circularProgressRateProductFour, R.color.white, it.rate)
                RatingProductStatic.FIVE -> updateRateView(binding.circularProgressRateProductFive, R.color.white, it.rate)
                else -> Unit
            }
        }
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        binding.root.applyWindowInsets()
        // Retry repeats the same product request that loadData makes.
        binding.stateFlipper.setRetryMethod { viewModel.getProductInfo(args.article) }
        setupRateButtons()
        // The rating sent is whatever the view model holds when the button is tapped, not a value
        // captured here.
        binding.rateButton.setOnClickListener {
            viewModel.sendRateProduct(args.article)
        }
    }

    /**
     * The "progress" property is animated by name through reflection, so it must keep its setter
     * name in CustomCircularProgressView.
     */
    @SuppressLint("AnimatorKeep")
    private fun updateRateView(view: CustomCircularProgressView, color: Int = R.color.secondary, progress: Float = 0f) {
        view.setTextColor(resources.getColorCompat(color))
        // With no start value, the animation runs from the view's current progress to the target,
        // so changing the selection animates smoothly.
        ObjectAnimator.ofFloat(view, "progress", progress).start()
    }

    /**
     * Each circle's label and its click target must refer to the same rating; the circles hold no
     * state themselves.
     */
    private fun setupRateButtons() = with(binding) {
        circularProgressRateProductOne.setText(getString(R.string.rate_1))
        circularProgressRateProductOne.setOnClickListener {
            viewModel.setRate(RatingProductStatic.ONE)
        }

        circularProgressRateProductTwo.setText(getString(R.string.rate_2))
        circularProgressRateProductTwo.setOnClickListener {
            viewModel.setRate(RatingProductStatic.TWO)
        }

        circularProgressRateProductThree.setText(getString(R.string.rate_3))
        circularProgressRateProductThree.setOnClickListener {
            viewModel.setRate(RatingProductStatic.THREE)
        }

        circularProgressRateProductFour.setText(getString(R.string.rate_4))
        circularProgressRateProductFour.setOnClickListener {
            viewModel.setRate(RatingProductStatic.FOUR)
        }

        circularProgressRateProductFive.setText(getString(R.string.rate_5))
        circularProgressRateProductFive.setOnClickListener {
            viewModel.setRate(RatingProductStatic.FIVE)
        }
    }
}
