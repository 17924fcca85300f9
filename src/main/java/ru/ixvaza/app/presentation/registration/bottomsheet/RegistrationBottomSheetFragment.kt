/*
 * Shows a bottom sheet that takes a phone number and requests an OTP code through the
 * activity-scoped RegistrationViewModel. While the user types, the phone mask callback turns the
 * send button on or off. A tap stores the normalized phone and triggers code generation.
 * onBindViewModel then watches authIdResult. A blocked account navigates away, other errors show a
 * snackbar, and success publishes a fragment result carrying the auth id and phone. The keyboard
 * is shown on resume and hidden on pause.
 */
package ru.ixvaza.app.presentation.registration.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import by.kirich1409.viewbindingdelegate.viewBinding
import helpers.attachPhoneMask
import helpers.isValidPhone
import app.navigation.deeplink.DeepLinkViewModel
import app.core.result.Result2
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentRegistrationBottomBinding
import ru.ixvaza.app.extensions.Extensions
import ru.ixvaza.app.extensions.snackbar.errorSnackbarInDialog
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.registration.RegistrationViewModel
import app.extensions.createExpanded
import app.extensions.getTopInset
import app.extensions.hideKeyboardFrom
import app.extensions.highlightText
import helpers.normalizePhone

class RegistrationBottomSheetFragment :
	BaseBottomSheetDialogFragment(R.layout.fragment_registration_bottom) {

	private val binding by viewBinding(FragmentRegistrationBottomBinding::bind)
	private val activityViewModel by activityViewModelsImpl<RegistrationViewModel>()
	override val viewModel: DeepLinkViewModel by viewModels()

	override fun setupWindowInsetsHandling() {}

	private fun initAuthView() {
		binding.apply {
			with(personalDataText) {
				highlightText(
					text = getString(R.string.registration_personal_data_full),
					query = getString(R.string.arrival_personal_data_link),
				)
				// Clicking the personal-data text calls onSendCodeClicked, which opens a web link
				// through the deep-link view model.
				setOnClickListener(::onSendCodeClicked)
			}
			setupPhoneInput()
			buttonPhoneSendCode.setOnClickListener {
				// The phone is normalized before it is stored, and generateOtpCode is called only
				// after setPhone has run.
				activityViewModel.setPhone(normalizePhone(textInputEditTextPhone.text.toString()))
				activityViewModel.generateOtpCode()
			}
		}
	}

	private fun onSendCodeClicked(@Suppress("UNUSED_PARAMETER") view: View) {
		viewModel.openWebLink()
	}

	private fun setupPhoneInput() {
		val phoneInput = binding.textInputEditTextPhone
		phoneInput.attachPhoneMask { isValid ->
			phoneInput.text.toString().isValidPhone()

			// The send button's click state follows the validity flag that the mask callback
			// supplies.
			binding.buttonPhoneSendCode.applyClickState(isValid)
		}
		// The keyboard is raised once during setup and again in every onResume.
		Extensions.showKeyboard(phoneInput)
	}

	override fun onPause() {
		super.onPause()

		// Hides the keyboard whenever the sheet pauses, so it does not stay open over other
		// screens.
		hideKeyboardFrom(binding.textInputEditTextPhone)
	}

	override fun onResume() {
		super.onResume()

		Extensions.showKeyboard(binding.textInputEditTextPhone)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		return dialog.createExpanded()
	}

	override fun onBindViewModel() {
		activityViewModel.authIdResult.observeLiveData { result ->
			binding.buttonPhoneSendCode.handleResult(result)

			when (result) {
				is Result2.Loading -> {
					binding.buttonPhoneSendCode.updateState(false, true)
				}

				is Result2.Error -> {
					// The button is re-enabled on any error so the user can try again.
					binding.buttonPhoneSendCode.applyClickState(true)
					// Only the exact code string ACCOUNT_BLOCKED leads to the account screen
					// instead of an error snackbar.
					if (result.cause.code == "ACCOUNT_BLOCKED") {
						viewModel.navigateToAccount()
					} else {
						val message = result.cause.message
						val rootView = dialogInsetsManager.insets
						val annotationTopInset = rootView?.getTopInset() ?: 0
						errorSnackbarInDialog(
							message = message,
						)
					}
				}

				is Result2.Success -> {
					val authId = result.value

					// The deep-link view model state is reset before the result is handed back to
					// the listener.
					viewModel.resetState()
					// The phone sent with the result is the raw text from the input field, mask
					// formatting included, and not the normalized value given to setPhone.
					setFragmentResult(
						"REGISTRATION_BOTTOM_SHEET_KEY", bundleOf(
							"REGISTRATION_BOTTOM_SHEET_AUTH_ID" to authId.authId,
							"REGISTRATION_BOTTOM_SHEET_PHONE" to binding.textInputEditTextPhone.text.toString(),
						))
				}
			}
		}
	}

	companion object {}

	override fun configureDialog(savedInstanceState: Bundle?) {
		with(dialog) {
			// The safe call is needed because the dialog property is nullable. Touches outside the
			// sheet will not close it.
			this?.setCanceledOnTouchOutside(false)
		}

		initAuthView()
	}
}
