/*
 * Shows a fallback screen for when no WebView can be used. Its button asks the shared
 * WebViewSettingsViewModel to open app details, and back presses go to the injected
 * BackPressManager. On each resume it checks WebView support again and restarts the app once
 * support appears.
 */
package ru.ixvaza.app.presentation.nowebview

import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.isWebViewSupported
import app.extensions.restartApp
import ru.ixvaza.app.R
import app.binding.NoWebviewBinding as FragmentNoWebviewBinding
import ru.ixvaza.app.extensions.applySystemInsets
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.utils.BackPressManager
import app.webview.WebViewSettingsViewModel
import javax.inject.Inject

class NoWebViewFragment : BaseFragment(R.layout.fragment_no_webview) {

    @Inject
    lateinit var backPressManager: BackPressManager

    private val binding: FragmentNoWebviewBinding by viewBinding(FragmentNoWebviewBinding::bind)
    private val viewModel: WebViewSettingsViewModel by viewModels()

    override val isParentBlocked: Boolean = true

    override fun loadInitialData() = Unit

    override fun initViews() {
        // Binds the view model through BaseFragment; this is the only setup done here, since
        // loadInitialData does nothing.
        bindViewModel(viewModel = viewModel)
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        with(binding) {
            root.applySystemInsets()

            // Back presses are routed to onBackPressed, which passes the host activity to
            // backPressManager.
            setOnBackPressedListener(::onBackPressed)

            button.setOnClickListener {
                viewModel.openAppDetails()
            }
        }
    }

    /**
     * The check runs on every resume, so it repeats each time this screen returns to the
     * foreground. If the fragment is detached and activity is null, nothing happens.
     */
    override fun onResume() {
        super.onResume()
        // Once a WebView is available, the app is restarted to use it
        if (isWebViewSupported()) {
            activity?.restartApp()
        }
    }

    private fun onBackPressed() {
        // requireActivity throws if the fragment is detached; it is reached only through the
        // back-press listener set in onSetupLayout.
        backPressManager.onBackPressed(requireActivity())
    }
}
