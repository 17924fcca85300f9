/*
 * Shows a blocking update screen whose only action sends the user to a store listing for the
 * release package. The button passes the view model the release package name and whether Google
 * Play services report SUCCESS on this device. Back presses go to the injected BackPressManager,
 * not to the default handling.
 */
package ru.ixvaza.app.presentation.update.critical

import android.os.Bundle
import android.view.View
import app.extensions.getReleasePackageName
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import ru.ixvaza.app.R
import app.binding.UpdateDialogBinding as FragmentCriticalUpdateBinding
import ru.ixvaza.app.extensions.hideKeyboardOnTouch
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.utils.BackPressManager
import by.kirich1409.viewbindingdelegate.viewBinding
import store.link.UpdateViewModel

class CriticalUpdateFragment : BaseFragment(R.layout.fragment_critical_update) {
    private val viewModel by viewModels<UpdateViewModel>()
    private val binding by viewBinding(FragmentCriticalUpdateBinding::bind)
    /**
     * Must be assigned before the first back press, because reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backPressManager: BackPressManager
    override val isParentBlocked = true

    override fun initViews() {
        viewModel.observeNavigationCommands()
    }

    override fun onSetupLayout(bundle: Bundle?) {
        val bindingLocal = binding
        bindingLocal.root.hideKeyboardOnTouch()
        setOnBackPressedListener(::onBackPressed)
        bindingLocal.buttonUpdate.setOnClickListener(::onUpdateClicked)
    }

    override fun loadInitialData() {

    }

    private fun onBackPressed() {
        backPressManager.onBackPressed(requireActivity())
    }

    private fun onUpdateClicked(v: View) {
        // The boolean is true only for ConnectionResult.SUCCESS, so any other status, such as
        // missing or outdated services, passes false.
        viewModel.openStore(
            getReleasePackageName(),
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                requireContext()
            ) == ConnectionResult.SUCCESS
        )
    }
}
