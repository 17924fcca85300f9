/*
 * Shows an optional update prompt as a bottom sheet with two buttons. Update opens the store for
 * the release package, passing whether Google Play services report SUCCESS, and then closes the
 * sheet. Later only closes it.
 */
package ru.ixvaza.app.presentation.update.soft

import android.os.Bundle
import android.view.View
import app.extensions.getReleasePackageName
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import ru.ixvaza.app.R
import app.binding.FragmentSoftUpdateBinding
import ru.ixvaza.app.extensions.hideKeyboardOnTouch
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import store.link.UpdateViewModel

class SoftUpdateFragment : BaseBottomSheetDialogFragment(R.layout.fragment_soft_update) {
    override val viewModel by viewModels<UpdateViewModel>()
    private val binding by viewBinding(FragmentSoftUpdateBinding::bind)

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        binding.root.hideKeyboardOnTouch()
        binding.buttonUpdate.setOnClickListener(::onUpdateClicked)
        binding.buttonLater.setOnClickListener(::onLaterClicked)
    }

    /**
     * Left empty, so a dismissal request adds no work of its own beyond whatever the base class
     * does.
     */
    override fun onDismissRequested() {
    }

    private fun onUpdateClicked(v: View) {
        viewModel.openStore(
            getReleasePackageName(),
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                requireContext()
            ) == ConnectionResult.SUCCESS
        )
        // Closes the sheet once openStore has returned.
        dismiss()
    }

    private fun onLaterClicked(v: View) {
        dismiss()
    }
}
