/*
 * Runs the notification-permission step of onboarding: the screen is drawn by the Compose
 * extension, and its Allow callback logs analytics and asks the system for POST_NOTIFICATIONS. The
 * system answer comes back through the launcher registered as a field. It updates the Mindbox
 * permission status, logs the result and then finishes onboarding. Every exit, including the skip
 * done through skipIfCompleted and the later handler, ends in completeOnboarding, which is the one
 * place that tells the shared view model to mark, finish and navigate.
 */
package ru.ixvaza.app.presentation.registration.notification

import android.Manifest
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.navArgs
import cloud.mindbox.mobile_sdk.Mindbox
import logging.ErrorReporter
import permission.PermissionArgs
import permission.PermissionViewModel
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentNotificationPermissionBinding
import ru.ixvaza.app.extensions.applyEdgeToEdge
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction
import by.kirich1409.viewbindingdelegate.viewBinding

class NotificationPermissionFragment : BaseFragment(R.layout.fragment_notification_permission) {

    private val binding by viewBinding { FragmentNotificationPermissionBinding.bind(requireView()) }

    private val viewModel: PermissionViewModel by viewModels()
    private val navArgs by navArgs<PermissionArgs>()

    override val backEnabled: Boolean = true

    override val screenName: ScreenName = ScreenName.PERMISSION

    /**
     * Registered when the fragment is built, as AndroidX requires launchers to be registered
     * before the fragment reaches STARTED. The callback receives only the grant flag for the one
     * permission requested.
     */
    private var permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        handlePermissionResult(isGranted)
    }

    override fun observeViewModel() {
        bindViewModel(viewModel)
    }

    override fun setupLayout(savedInstanceState: Bundle?) {
        analytics.track(AnalyticsAction.NotificationPermissionView)
        binding.root.applyEdgeToEdge()
        binding.composeViewNotificationPermission.setupNotificationPermissionScreen(
            ::handleAllowClicked,
            ::handleLaterClicked,
        )
    }

    /**
     * When the view model already reports this step done, the screen is skipped by going straight
     * to the same completion path the buttons use.
     */
    override fun skipIfCompleted() {
        if (viewModel.isCompleted()) {
            completeOnboarding()
        }
    }

    private fun handleAllowClicked() {
        analytics.track(AnalyticsAction.NotificationPermissionButton(true))
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun handleLaterClicked() {
        analytics.track(AnalyticsAction.NotificationPermissionButton(false))
        completeOnboarding()
    }

    /**
     * The order is mark shown, close the flow, then navigate to the destination passed in
     * navArgs.next.
     */
    private fun completeOnboarding() {

        viewModel.markOnboardingShown(true)
        viewModel.finishFlow()
        viewModel.navigateNext(navArgs.next)
    }

    private fun handlePermissionResult(isGranted: Boolean) {
        // The SDK call and requireContext are wrapped so that any exception is only reported.
        // Tracking and completeOnboarding below still run, so the user is never stuck on this
        // screen.
        runCatching {
            val context = requireContext()
            Mindbox.updateNotificationPermissionStatus(context)
        }
            .onFailure {
                ErrorReporter.report(it)
            }
        analytics.track(AnalyticsAction.NotificationPermissionSystem(isGranted))
        completeOnboarding()
    }
}
