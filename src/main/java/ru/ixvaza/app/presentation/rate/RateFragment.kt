/*
 * Runs a non-cancelable rating dialog whose steps are children of a view flipper, moving from
 * child 0 to 1, 2, 3 or 4 as the user answers. A rating of 5 or more stars opens the Google Play
 * in-app review flow and closes the dialog. A lower rating asks for written feedback, which is
 * sent through RateViewModel. The fragment observes the view model's results and switches the
 * flipper to child 3 on success or child 4 on error. Every later or close button, and the end of
 * each path, calls requestDismiss, whose event makes the fragment navigate up.
 */
package ru.ixvaza.app.presentation.rate

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.play.core.review.ReviewManagerFactory
import app.extensions.hideKeyboardFrom
import app.extensions.hideKeyboardFromAt
import ru.ixvaza.app.R
import app.binding.RateFlipperBinding as DialogFragmentRateBinding
import ru.ixvaza.app.extensions.snackbar.errorSnackbarInDialog
import ru.ixvaza.app.presentation.base.BaseDialogFragment

class RateFragment : BaseDialogFragment(R.layout.dialog_fragment_rate) {

    companion object {
        const val SPAN_COUNT = 8
    }

    private val binding by viewBinding(DialogFragmentRateBinding::bind)
    private val viewModel: RateViewModel by viewModels()

    /**
     * Shows the maximum-size error while the input holds 200 or more characters and clears it
     * otherwise, so any edit below 200 also removes the minimum-size error set by the send button.
     */
    private class FeedbackTextWatcher(
        private val binding: DialogFragmentRateBinding,
        private val fragment: RateFragment
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.feedbackPanel.feedbackInputLayout.error =
                if ((s?.length ?: 0) >= 200) {
                    fragment.getString(R.string.rate_maximum_size)
                } else {
                    null
                }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    override fun setup() {
    }

    override fun setupListeners() {
        viewModel.apply {
            observeNavigationCommands()
            // Each dismiss request, from any button or from the review callbacks, closes the
            // dialog by navigating up.
            observeData(dismissEvents) {
                findNavController().navigateUp()
            }
            observeData(feedbackResults) { result ->
                binding.feedbackPanel.sendButton.setResult(result)
                binding.errorPanel.acceptButton.setResult(result)

                // The draft is cleared only on success. A rating of 5 or more closes the dialog,
                // and any lower rating shows flipper child 3.
                result.onSuccess {
                    clearDraft()
                    if (binding.starsPanel.ratingBarStars.rating >= 5) {
                        requestDismiss()
                    } else {
                        binding.rateFlipper.displayedChild = 3
                    }
                }

                // On failure the draft is kept. A rating below 5 shows flipper child 4, whose
                // accept button retries, along with a snackbar carrying the error message.
                result.onError {
                    if (binding.starsPanel.ratingBarStars.rating >= 5) {
                        requestDismiss()
                    } else {
                        binding.rateFlipper.displayedChild = 4
                        errorSnackbarInDialog(it.message)
                    }
                }
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.apply {
            // With cancel disabled, back presses and taps outside do not close the dialog, so it
            // closes only through requestDismiss.
            isCancelable = false
            feedbackPanel.feedbackInput.addTextChangedListener(
                FeedbackTextWatcher(
                    binding, this@RateFragment
                )
            )

            questionPanel.laterButton.setOnClickListener { viewModel.requestDismiss() }
            starsPanel.buttonButtonStarsLater.setOnClickListener { viewModel.requestDismiss() }
            feedbackPanel.laterButton.setOnClickListener { viewModel.requestDismiss() }
            thanksPanel.buttonClose.setOnClickListener { viewModel.requestDismiss() }
            errorPanel.laterButton.setOnClickListener { viewModel.requestDismiss() }

            questionPanel.acceptButton.setOnClickListener {
                rateFlipper.displayedChild = 1
            }

            starsPanel.buttonStarsSend.setOnClickListener {
                // The rating is compared with 5, so 5.0 starts the Play review while 4.5 goes to
                // the feedback step at child 2. The dismiss request is sent right away, without
                // waiting for the review flow, whose callbacks request it again.
                if (starsPanel.ratingBarStars.rating >= 5) {
                    val activity = requireActivity()
                    requestReview(activity)
                    viewModel.requestDismiss()
                    viewModel.clearDraft()
                } else {
                    binding.rateFlipper.displayedChild = 2
                    binding.feedbackPanel.feedbackInput.requestFocus()
                    hideKeyboardFromAt(binding.feedbackPanel.feedbackInput)
                }
            }

            feedbackPanel.sendButton.setOnClickListener {
                // Trimmed length must be at least 30. For example, 28 letters padded with spaces
                // give 28 and show the minimum-size error. The text sent is not trimmed and is cut
                // to its first 200 characters.
                if (feedbackPanel.feedbackInput.text.toString().trim().length >= 30) {
                    viewModel.sendFeedback(
                        binding.feedbackPanel.feedbackInput.text.toString().take(200),
                        starsPanel.ratingBarStars.rating
                    )
                    hideKeyboardFrom(binding.feedbackPanel.feedbackInput)
                } else {
                    feedbackPanel.feedbackInputLayout.error = getString(R.string.rate_minimum_size)
                }
            }

            // Resends the current feedback input with the current star rating.
            errorPanel.acceptButton.setOnClickListener {
                viewModel.sendFeedback(
                    binding.feedbackPanel.feedbackInput.text.toString(),
                    binding.starsPanel.ratingBarStars.rating
                )
            }
        }
    }

    /**
     * Метод запроса отзыва на примой.
     *
     * @param activity [Activity] к которой привязан [Context].
     */
    private fun requestReview(activity: Activity) {
        // создадим объект для взаимодействия с Google Play.
        val manager = ReviewManagerFactory.create(activity)
        // запросим ключ для открытия диалога выбора оценки приложения.
        val request = manager.requestReviewFlow()
        // The complete listener runs whether or not the request succeeds, so every outcome ends in
        // a dismiss request.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // если запрос успешен
                // получим ключ.
                val reviewInfo = task.result
                // запустим интерфейс выбора оценки для заполнения.
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                // после операции диалог закрывается
                // вне зависимости от действия пользователя.
                flow.addOnCompleteListener {
                    viewModel.requestDismiss()
                }

                flow.addOnFailureListener {
                    viewModel.requestDismiss()
                }
            } else {
                // иначе закрываем обрабатываем ситуацию.
                viewModel.requestDismiss()
            }
        }
    }
}
