/*
 * Turns commands from a BaseViewModel flow into navigation, activity launches and browser tabs for
 * a Fragment. observeNavigationCommands collects the flow while the view is started and passes
 * each command to handleCommand. handleCommand dispatches on the GiftSelection subtype to
 * NavigationHelper, the NavController, startActivity or launchCustomTab. A failed navigation runs
 * the caller's fallbackAction, and a failed intent launch opens its URL in a custom tab instead.
 */
package ru.ixvaza.app.presentation.base

import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import androidx.navigation.fragment.findNavController
import fb0.encodeUrl
import h30.BrowserPackages
import kotlinx.coroutines.launch
import ru.ixvaza.app.R
import ru.ixvaza.repo.shared.BaseViewModel
import s30.GiftSelection
import s30.NavigationHelper

/**
 * Public entry point to launchCustomTab that lets callers choose whether the URL is encoded.
 */
fun Fragment.openInCustomTab(tab: GiftSelection.OpenCustomTab, encodeUrl: Boolean) =
    launchCustomTab(this, tab, encodeUrl)

fun Fragment.observeNavigationCommands(
    viewModel: BaseViewModel,
    fallbackAction: () -> Unit = {},
) {
    // Scoped to the view lifecycle, so collection ends when the view is destroyed, even if the
    // fragment lives on.
    viewLifecycleOwner.lifecycleScope.launch {
        // Cancels the collector when the view drops below STARTED and restarts it when the view is
        // started again.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                // Each command runs inside the fragment's lifecycle.withStarted, so navigation
                // only happens while the fragment is at least STARTED.
                viewModel.flow.collect { command ->
                    lifecycle.withStarted {
                        handleCommand(this@observeNavigationCommands, command, fallbackAction)
                    }
                }
            }
        }
    }
}

private fun handleCommand(
    fragment: Fragment,
    command: GiftSelection,
    fallbackAction: () -> Unit
) {
    when (command) {
        is GiftSelection.Navigate -> {
            NavigationHelper.navigate(
                fragment.findNavController(), command.destinationId, command.args
            )
        }

        is GiftSelection.NavigateTo -> {
            val success = NavigationHelper.navigateTo(
                fragment.findNavController(), command.destinationId, command.args
            )
            // A false result from NavigationHelper runs fallbackAction, which does nothing by
            // default.
            if (!success) fallbackAction()
        }

        is GiftSelection.NavigateWithOptions -> {
            val success = NavigationHelper.navigateWithOptions(
                fragment.findNavController(), command.destinationId, command.args, command.options
            )
            if (!success) fallbackAction()
        }

        is GiftSelection.Back -> {
            val navController = fragment.findNavController()
            val currentEntry = navController.currentBackStackEntry
            // Going back from the splash screen closes the activity instead
            if (
                currentEntry != null
                && currentEntry.destination.id == R.id.splashFragment
            ) {
                // If the fragment has no activity, nothing happens.
                fragment.activity?.finish()
            } else {
                navController.navigateUp()
            }
        }

        is GiftSelection.OpenIntent -> {
            try {
                fragment.startActivity(command.intent)
            } catch (e: Exception) {
                // Any exception from startActivity ends up here. The URL is the command's
                // fallbackUrl, or else the intent written as a URI with no flags.
                val fallbackUrl = command.fallbackUrl ?: command.intent.toUri(0)
                fragment.openInCustomTab(
                    GiftSelection.OpenCustomTab(fallbackUrl),
                    encodeUrl = true
                )
            }
        }

        is GiftSelection.OpenCustomTab -> {
            launchCustomTab(fragment, command, encodeUrl = true)
        }

        is GiftSelection.NavigateAll -> {
            // Sub-commands are navigated in order and their results are ignored, so fallbackAction
            // never runs for NavigateAll.
            command.commands.forEach { cmd ->
                NavigationHelper.navigateTo(fragment.findNavController(), cmd.destinationId, cmd.args)
            }
        }
    }
}

private fun launchCustomTab(
    fragment: Fragment,
    tab: GiftSelection.OpenCustomTab,
    encodeUrl: Boolean = true
) {
    CustomTabsIntent.Builder()
        .apply {
            if (tab.isLight) {
                setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
            } else {
                setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
            }
            setShowTitle(tab.showTitle)
        }
        .build()
        .apply {
            val packages = BrowserPackages.getPackages(fragment.requireContext())
            // CustomTabsClient.getPackageName picks from the BrowserPackages list and ignores the
            // user's default browser. If it returns null, the intent is not tied to a package.
            intent.`package` =
                CustomTabsClient.getPackageName(fragment.requireContext(), packages, true)
            intent.data =
                Uri.parse(if (encodeUrl) tab.url.encodeUrl() else tab.url)
        }
        .also { customTabsIntent ->
            fragment.context?.let { context ->
                val newIntent = CustomTabsIntent.setAlwaysUseBrowserUI(customTabsIntent.intent)
                // The tab opens only if some activity resolves the intent. Otherwise, or when the
                // context is null, nothing happens.
                if (newIntent.resolveActivity(context.packageManager) != null) {
                    fragment.startActivity(newIntent)
                }
            }
        }
}
