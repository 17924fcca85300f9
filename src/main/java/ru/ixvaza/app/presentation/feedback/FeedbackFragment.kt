/*
 * Drives a feedback form: the user fills in name, phone, email, an optional order number and a
 * message, and picks a topic on a separate screen that returns its choice as a fragment result
 * under "request_topic". On send, the fields are validated in a fixed order. Only if every check
 * passes are they packed into a FeedbackSend and handed to FeedbackViewModel.sendFeedback. The
 * view model's result LiveData then drives the send button, an error snackbar, or a confirmation
 * dialog whose accept button navigates back. The chosen topic is kept in the view model, and the
 * theme field only shows its title.
 */
package ru.ixvaza.app.presentation.feedback

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.clearErrorOnTextChange
import app.extensions.validateEmailFromResource
import app.extensions.validateRequiredFromResource
import helpers.attachPhoneMask
import helpers.isValidPhone
import app.core.result.Result2
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.feedback.FeedbackSend
import ru.ixvaza.app.data.model.feedback.FeedbackTopics
import app.binding.FragmentFeedbackBinding
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.views.CustomAlertDialog

class FeedbackFragment : BaseFragment(R.layout.fragment_feedback) {

    override val showsBackButton = true
    private val binding: FragmentFeedbackBinding by viewBinding(FragmentFeedbackBinding::bind)
    private val viewModel: FeedbackViewModel by viewModels()

    override fun loadInitialData() {
    }

    override fun onBindViewModel() {
        viewModel.observeNavigationCommands()
        // Every state, Loading included, is passed to the send button before the branches below
        // run, and Loading stops there.
        observeLiveData(viewModel.result) { state ->
            this.binding.buttonFeedbackSend.handleResult(state)

            when (state) {
                is Result2.Loading -> return@observeLiveData
                is Result2.Error -> {
                    // A null cause message gives an empty snackbar text.
                    errorSnackbar(state.cause.message.orEmpty())
                }

                is Result2.Success -> {
                    // A Success carrying false shows nothing, and only true opens the confirmation
                    // dialog.
                    if (state.value) {
                        showConfirmDialog()
                    }
                }
            }
        }

        // A missing or non-FeedbackTopics parcelable under "extra_topic" is ignored, so the field
        // and the stored topic stay as they were.
        setFragmentResultListener("request_topic") { _, bundle ->
            val topic =
                bundle.getParcelable<Parcelable>("extra_topic") as? FeedbackTopics ?: return@setFragmentResultListener
            this.binding.editTextFeedbackTheme.setText(topic.getTitle())
            // The view model copy is what buildFeedback sends and what openTopicSelection passes
            // along as the current choice, while the text field only displays its title.
            this.viewModel.setSelectedTopic(topic)
        }
    }

    override fun onSetupLayout(bundle: Bundle?) {
        this.binding.root.applyWindowInsets()
        this.binding.toolbarFeedback.setNavigationOnClickListener(::onNavigationClick)
        this.binding.editTextFeedbackPhone.attachPhoneMask {
            // The mask completion state is not needed here
        }
        this.binding.editTextFeedbackTheme.setOnClickListener(::onThemeClick)
        this.binding.buttonFeedbackSend.setOnClickListener {
            // Nothing is sent unless validateForm returns true, so input that fails a check never
            // reaches the view model.
            if (this.validateForm()) {
                this.viewModel.sendFeedback(this.buildFeedback())
            }
        }
    }

    private fun onNavigationClick(view: View) {
        this.viewModel.goBack()
    }

    private fun onThemeClick(view: View) {
        this.viewModel.openTopicSelection()
    }

    private fun buildFeedback(): FeedbackSend {
        // An unset topic falls back to FeedbackTopics.CUSTOM, although validateForm already
        // rejects an empty theme field.
        return FeedbackSend(
            email = this.binding.editTextFeedbackEmail.text.toString(),
            message = this.binding.editTextFeedbackMessage.text.toString(),
            name = this.binding.editTextFeedbackName.text.toString(),
            order = this.binding.editTextFeedbackOrder.text.toString(),
            phone = this.binding.editTextFeedbackPhone.text.toString(),
            subject = this.viewModel.getSelectedTopic() ?: FeedbackTopics.CUSTOM,
        )
    }

    private fun showConfirmDialog() {
        CustomAlertDialog.Builder(requireContext())
            .withTitle(R.string.feedback_dialog_title)
            .withDescription(R.string.feedback_dialog_body)
            .withPositiveButton(R.string.action_accept) { dialog, which ->
                this.onConfirmDialogAccept(dialog, which)
            }
            .showDialog()
    }

    /**
     * Accepting the confirmation closes the dialog and then leaves the screen, so a successful
     * send ends the flow here.
     */
    private fun onConfirmDialogAccept(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        this.viewModel.goBack()
    }

    // The field validators show an error on their layout and return true when the field is invalid
    private fun validateForm(): Boolean {
        // Checks run in the order name, phone, email, order number, theme, message, and stop at
        // the first invalid field, so only that field gets an error. The function returns true
        // only when every check passes.
        return when {
            this.binding.textInputFeedbackName.validateRequiredFromResource(
                R.string.feedback_product_error_input_layout
            ) -> {
                false
            }

            // The phone check runs on the masked text, and its error is set here directly rather
            // than by a validator helper.
            this.binding.editTextFeedbackPhone.text.toString().isValidPhone().not() -> {
                this.binding.textInputFeedbackPhone.clearErrorOnTextChange()
                this.binding.textInputFeedbackPhone.error =
                    getString(R.string.feedback_order_phone_error)
                false
            }

            this.binding.textInputFeedbackEmail.validateEmailFromResource(
                R.string.feedback_order_email_error
            ) -> {
                false
            }

            else -> {
                val orderNumber = this.binding.editTextFeedbackOrder.text.toString()
                when {
                    // The order number is optional, but a non-blank one must be exactly maxLength
                    // characters long. With maxLength 8, "" passes, "1234567" fails here,
                    // "123456789" fails in the next branch, and "12345678" passes on.
                    orderNumber.isNotBlank() && orderNumber.length < maxLength -> {
                        this.binding.textInputFeedbackOrder.clearErrorOnTextChange()
                        this.binding.textInputFeedbackOrder.error =
                            this.getString(R.string.feedback_order_length_error)
                        false
                    }

                    // This branch also catches a blank but over-long entry: nine spaces are not
                    // caught by isNotBlank, but a length of 9 is more than 8.
                    orderNumber.length > maxLength -> {
                        this.binding.textInputFeedbackOrder.clearErrorOnTextChange()
                        this.binding.textInputFeedbackOrder.error =
                            this.getString(R.string.feedback_order_length_error)
                        false
                    }

                    else -> {
                        if (this.binding.textInputFeedbackTheme.validateRequiredFromResource(
                                R.string.feedback_product_error_input_layout
                            )
                        ) {
                            // This early return leaves the whole function with false, the same
                            // result as the other failing branches.
                            return false
                        }

                        if (this.binding.textInputFeedbackMessage.validateRequiredFromResource(
                                R.string.feedback_product_error_input_layout
                            )
                        ) {
                            false
                        } else {
                            true
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The exact length required of a non-blank order number, used by both the too-short and
         * the too-long checks.
         */
        private const val maxLength = 8
    }
}
