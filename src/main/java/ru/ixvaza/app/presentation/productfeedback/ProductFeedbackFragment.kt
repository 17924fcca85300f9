/*
 * Shows a review form for one product, identified by the article in the navigation arguments, and
 * sends it through ProductFeedbackViewModel. On start it asks the view model for the product card
 * and for any stored draft. The observers in onBindViewModel render the card, refill the form from
 * the draft and react to the send result. While shouldAutoSend is true, every pause stores the
 * current form as a draft. A send that returns a blank message clears the stored draft, turns that
 * flag off and shows a dialog whose accept button leaves the screen.
 */
package ru.ixvaza.app.presentation.productfeedback

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import app.core.result.Result2 as LoadResult
import app.extensions.formatPrice
import app.extensions.orDefaultString
import app.extensions.setStrikethroughText
import app.extensions.toFullUrl
import app.extensions.validateRequiredFromResource
import app.feedback.ProductFeedbackFragmentArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProductBasicInfo
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewPeriod
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewSend
import app.binding.FeedbackFormBinding as FragmentProductFeedbackBinding
import ru.ixvaza.app.extensions.applySystemInsets
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.views.CustomAlertDialog

class ProductFeedbackFragment : BaseFragment(R.layout.fragment_product_feedback) {
    private val binding by viewBinding(FragmentProductFeedbackBinding::bind)
    private val viewModel by viewModels<ProductFeedbackViewModel>()
    private val navArgs by navArgs<ProductFeedbackFragmentArgs>()
    /**
     * Turned off only after a successful send, so later pauses stop writing drafts over the review
     * that was just cleared.
     */
    private var shouldAutoSend = true

    /**
     * Reads the current widget state into a request; both sending and the draft saved in onPause
     * use it, so both carry the same fields.
     */
    private fun buildReviewSend(): ProductReviewSend = with(binding) {
        ProductReviewSend(
            article = navArgs.article,
            advantage = editTextFeedbackAdvantage.text.toString(),
            defect = editTextFeedbackDefect.text.toString(),
            comment = editTextFeedbackComment.text.toString(),
            recommend = checkboxFeedbackRecommend.isChecked,
            period = when {
                // Only the year and months buttons map explicitly; any other checked id,
                // buttonFeedbackLessMonth included, yields LESS_THAN_MONTH.
                buttonToggleFeedback.checkedButtonId == R.id.buttonFeedbackMoreYear -> {
                    ProductReviewPeriod.MORE_THAN_YEAR
                }
                buttonToggleFeedback.checkedButtonId == R.id.buttonFeedbackFewMonth -> {
                    ProductReviewPeriod.FEW_MONTHS
                }
                else -> ProductReviewPeriod.LESS_THAN_MONTH
            }
        )
    }

    private fun onCancelClicked(view: View) {
        viewModel.goBack()
    }

    /**
     * The three required fields are checked in order, and a true result from any check returns
     * before the next check and before sending. Name and last name are checked here, but
     * buildReviewSend does not read them.
     */
    private fun validateAndSend() = with(binding) {
        if (textInputFeedbackComment.validateRequiredFromResource(
                R.string.feedback_product_error_input_layout
            )
        ) return
        if (textInputFeedbackName.validateRequiredFromResource(
                R.string.feedback_product_error_input_layout
            )
        ) return
        if (textInputFeedbackLastName.validateRequiredFromResource(
                R.string.feedback_product_error_input_layout
            )
        ) return

        val productReviewSend = buildReviewSend()

        viewModel.sendFeedback(productReviewSend)
    }

    /**
     * The old price text is always set, but the view is shown only when old is above zero, so an
     * old price of 0 stays hidden.
     */
    private fun bindProductInfo(product: ShortProductBasicInfo): AppCompatTextView = with(binding) {
        textViewFeedbackProductTitle.text = product.name.default
        imageViewFeedbackProductMain.loadImage(product.media.firstOrNull()?.src.orDefaultString().toFullUrl())
        textViewFeedbackProductPrice.text = root.resources.getString(
            R.string.price_rub_symbol_template,
            product.price.default.formatPrice()
        )

        textViewFeedbackProductPriceOld.isVisible = product.price.old > 0
        val textOldPrice = root.resources.getString(
            R.string.price_rub_symbol_template,
            product.price.old.formatPrice()
        )
        textViewFeedbackProductPriceOld.setStrikethroughText(textOldPrice)
        textViewFeedbackProductPriceOld
    }

    /**
     * The name fields are filled from the view model's stored user values, not from the draft:
     * feedbackSubtitle goes to the name field and feedbackTitle to the last name field. The when
     * covers all three periods, so each draft checks exactly one toggle button.
     */
    private fun fillForm(
        send: ProductReviewSend
    ): Unit = with(binding) {
        editTextFeedbackAdvantage.setText(send.advantage)
        editTextFeedbackDefect.setText(send.defect)
        editTextFeedbackComment.setText(send.comment)

        editTextFeedbackName.setText(viewModel.feedbackSubtitle)
        editTextFeedbackLastName.setText(viewModel.feedbackTitle)

        val checkedPeriodButton = when (send.period) {
            ProductReviewPeriod.LESS_THAN_MONTH -> R.id.buttonFeedbackLessMonth
            ProductReviewPeriod.FEW_MONTHS -> R.id.buttonFeedbackFewMonth
            ProductReviewPeriod.MORE_THAN_YEAR -> R.id.buttonFeedbackMoreYear
        }

        buttonToggleFeedback.check(checkedPeriodButton)
    }

    private fun showConfirmDialog() = CustomAlertDialog.Builder(requireContext())
        .withTitle(R.string.feedback_product_dialog_title)
        .withDescription(R.string.feedback_product_dialog_description)
        .withPositiveButton(R.string.action_accept, ::onDialogAccept)
        .showDialog()

    /**
     * Accepting the post-send dialog dismisses it and navigates back.
     */
    private fun onDialogAccept(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        viewModel.goBack()
    }

    override fun onPause() {
        super.onPause()

        // Keep the unsent form as a draft until the review has been sent
        if (shouldAutoSend) {
            // The draft is stored even when every field is empty.
            viewModel.saveReviewDraft(buildReviewSend())
        }
    }

    /**
     * The product card and the draft load independently; the retry handler set in onSetupLayout
     * repeats only the product request.
     */
    override fun loadInitialData() {
        viewModel.getProductInfo(navArgs.article)
        viewModel.loadReviewDraft(navArgs.article)
    }

    override fun onBindViewModel() {
        bindViewModel(viewModel)

        with(viewModel) {
            observeLiveData(productInfoResults) { result ->
                binding.stateViewFlipperProductFeedback.setStateFromResult(result)

                // Only a Success reaches bindProductInfo, and the flipper state is set first for
                // every result.
                if (result !is LoadResult.Loading && result !is LoadResult.Error && result is LoadResult.Success) {
                    bindProductInfo(result.value)
                }

                if (result !is LoadResult.Loading) {
                    if (result is LoadResult.Error) {
                        errorSnackbar(result.cause.message)
                    }
                }
            }

            observeLiveData(feedbackResults) { result ->
                binding.buttonFeedbackSend.handleResult(result)

                // A Success carries a message string. A non-blank message is shown as an error and
                // the form stays; a blank one counts as a completed send.
                if (result !is LoadResult.Loading && result !is LoadResult.Error && result is LoadResult.Success) {
                    val message = result.value
                    if (message.isNotBlank()) {
                        errorSnackbar(message)
                    } else {
                        // The flag is cleared before the dialog, so leaving the screen afterwards
                        // does not save the form again once saveArticle has cleared the stored
                        // review.
                        shouldAutoSend = false
                        saveArticle(navArgs.article)
                        showConfirmDialog()
                    }
                }

                if (result !is LoadResult.Loading) {
                    if (result is LoadResult.Error) {
                        errorSnackbar(result.cause.message)
                    }
                }
            }

            observeLiveData(reviewDraftResults) { result ->
                if (result != null) {
                    fillForm(result)
                }
            }
        }
    }

    override fun onSetupLayout(bundle: Bundle?) {
        with(binding) {
            root.applySystemInsets()
            toolbarFeedback.setOnClickListener(::onCancelClicked)
            stateViewFlipperProductFeedback.setRetryMethod {
                viewModel.getProductInfo(navArgs.article)
            }
            buttonFeedbackSend.setOnClickListener {
                validateAndSend()
            }
        }
    }
}
