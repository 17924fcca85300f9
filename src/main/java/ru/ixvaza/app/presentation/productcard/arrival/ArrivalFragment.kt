/*
 * Bottom sheet where the user picks SMS and/or e-mail notification for the article passed in its
 * navigation arguments. The view model pushes the stored e-mail and phone, which decide which
 * texts and switches are shown. The save button sends the switch states and the article to the
 * view model. Its result then drives the button state, an error snackbar, or closing the sheet and
 * returning a fragment result to the caller.
 */
package ru.ixvaza.app.presentation.productcard.arrival

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import app.extensions.getTopInset
import app.extensions.highlightText
import format.showFormattedPhone
import app.presentation.arrival.ArrivalFragmentArgs
import ru.ixvaza.app.R
import app.binding.ArrivalBottomSheetBinding as FragmentArrivalBinding
import ru.ixvaza.app.extensions.applyInsets
import ru.ixvaza.app.extensions.snackbar.showSnackbar
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding

class ArrivalFragment : BaseBottomSheetDialogFragment(R.layout.fragment_arrival) {

    private val binding by viewBinding(FragmentArrivalBinding::bind)

    override val viewModel: ArrivalViewModel by viewModels()

    private val navArgs by navArgs<ArrivalFragmentArgs>()

    override fun onViewReady() {
        dialog?.setCanceledOnTouchOutside(false)

        binding.root.applyInsets(bottom = true)

        setupSaveButton()
        setupPersonalData()
    }

    fun onLoadExtras() {

    }

    override fun onBindViewModel() {
        viewModel.email.observeLiveData(::setEmail)
        viewModel.phone.observeLiveData(::setPhone)

        // handleResult is applied first, and the onLoading and onError branches below then set the
        // button state themselves.
        viewModel.result.observeLiveData { result ->
            binding.buttonArrivalSave.handleResult(result)

            result.onLoading {
                binding.buttonArrivalSave.updateState(enable = false, visibility = true)
            }
            result.onError { error ->
                binding.buttonArrivalSave.updateState(enable = true, visibility = false)
                // The snackbar is offset by the dialog's top inset, or by 0 while no insets are
                // known yet.
                showSnackbar(
                    getString(R.string.error_internet_message),
                    dialogInsetsManager.insets?.getTopInset() ?: 0
                )
            }.onSuccess { _ ->
                viewModel.goBack()
                // The caller can listen on this key to learn that the subscription was saved; it
                // is sent right after goBack is requested.
                setFragmentResult(
                    "ARRIVAL_SUCCESS_KEY",
                    bundleOf("ARRIVAL_SUCCESSFUL" to true)
                )
            }
        }
        // The view model fires this when neither switch is checked, so the user only sees a
        // confirmation and nothing is saved.
        viewModel.successEvent.observeLiveData {
            showSnackbar(
                getString(R.string.arrival_choice_toast),
                dialogInsetsManager.insets?.getTopInset() ?: 0
            )
        }
    }

    /**
     * With an empty e-mail the description switches to the short text and the phone switch is
     * hidden; a later save then stores SMS only, whatever the switches show.
     */
    private fun setEmail(email: String) {
        if (email.isNotEmpty()) {
            binding.textViewArrivalEmailAddress.text = email
            binding.textViewArrivalEmail.isVisible = true
            binding.textViewArrivalEmailAddress.isVisible = true
            binding.switchArrivalEmail.isVisible = true
        } else {
            binding.textViewArrivalDescription.text =
                getString(R.string.arrival_we_added_product_to_favorites_short)
            binding.switchArrivalPhone.isVisible = false
        }
    }

    /**
     * An empty phone leaves the phone view with its layout text.
     */
    private fun setPhone(phone: String) {
        if (phone.isNotEmpty()) {
            binding.textViewArrivalPhone.showFormattedPhone(phone)
        }
    }

    /**
     * The link part of the text is highlighted, but the click listener covers the whole view.
     */
    private fun setupPersonalData() = with(binding.textViewArrivalPersonalData) {
        highlightText(
            text = getString(R.string.arrival_personal_data_full),
            query = getString(R.string.arrival_personal_data_link),
        )
        setOnClickListener { viewModel.openPersonalData() }
    }

    private fun setupSaveButton() = with(binding) {
        // Switch states are read at click time, so each tap saves the current selection.
        buttonArrivalSave.setOnClickListener {
            viewModel.submitArrival(
                phoneChecked = switchArrivalPhone.isChecked,
                emailChecked = switchArrivalEmail.isChecked,
                article = navArgs.article
            )
        }
    }

    companion object
}
