/*
 * Shows the outcome screen after a product has been rated, as a bottom sheet. The mark from the
 * navigation arguments is drawn on the progress view, and the body text and the single send button
 * switch between a positive and a negative variant. Creating the view also posts an empty fragment
 * result under a fixed key. The button then hands off to the view model: the positive variant goes
 * to product feedback for the rated article, and the negative variant goes to general feedback.
 */
package ru.ixvaza.app.presentation.rateproduct.success

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.button.MaterialButton
import app.rating2.RateProductSuccessArgs
import app.rating2.RateProductSuccessViewModel
import ru.ixvaza.app.R
import app.binding.RateProductSendBinding as FragmentRateProductSuccessBinding
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment

internal class RateProductSuccessFragment : BaseBottomSheetDialogFragment(R.layout.fragment_rate_product_success) {

    override val viewModel: RateProductSuccessViewModel by viewModels()
    private val args: RateProductSuccessArgs by navArgs()

    private val binding: FragmentRateProductSuccessBinding by viewBinding(FragmentRateProductSuccessBinding::bind)

    //region Base
    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.root.applyWindowInsets()
        // The mark feeds both the label and the fill: for example, mark 4 shows "4" with progress
        // 4.0f.
        binding.progressView.apply {
            text = args.mark.toString()
            progress = args.mark.toFloat()
        }
        // This is posted on every view creation with an empty bundle, so a listener for this key
        // gets only the signal and not the mark.
        setFragmentResult("RATE_PRODUCT_SUCCESS", bundleOf())
        // Ratings above 3 get the positive text and action
        if (args.mark > 3) {
            bindPositiveState()
        } else {
            // A mark of 3 or lower, for example 3, lands here.
            bindNegativeState()
        }
    }

    //endregion

    private fun bindPositiveState(): MaterialButton {
        // Both bind methods rewrite the same bodyText and sendButton, so only the text and click
        // listener from the last call remain.
        binding.bodyText.setText(R.string.rate_product_successfully_body_positive)
        return binding.sendButton.apply {
            setText(R.string.rate_product_successfully_action_positive)
            setOnClickListener(::onPositiveClick)
        }
    }

    private fun bindNegativeState(): MaterialButton {
        binding.bodyText.setText(R.string.rate_product_successfully_body_negative)
        return binding.sendButton.apply {
            setText(R.string.rate_product_successfully_action_negative)
            setOnClickListener(::onNegativeClick)
        }
    }

    private fun onNegativeClick(view: View) {
        viewModel.openFeedback()
    }

    private fun onPositiveClick(view: View) {
        // This passes the article from the arguments, so positive feedback is tied to the rated
        // product; the negative path calls openFeedback with no argument.
        viewModel.openProductFeedback(args.article)
    }

    companion object

}
