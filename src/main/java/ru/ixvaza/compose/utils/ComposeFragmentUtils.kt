/*
 * Turns one-shot navigation commands from a ComposeViewModel into actions on the fragment: graph
 * destinations, dialogs, deep links, external activities and Custom Tabs.
 * observeNavigationCommands collects the view model's navigation stream while the fragment's view
 * exists and dispatches each command by its GiftSelection type. External-intent fallbacks and
 * Custom Tab commands both go through openCustomTab. openCustomTab builds a themed Custom Tabs
 * intent and starts it only when some activity can handle it.
 */
package ru.ixvaza.compose.utils

import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import url.UrlHelper
import app.extensions.getBrowserPackages
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel
import navigation.GiftNavigation
import navigation.GiftSelection

/**
 * Универсальный обработчик одиночных команд навигации для Fragment.
 */
fun Fragment.observeNavigationCommands(viewModel: ComposeViewModel<*>) {
    // Launched in the view lifecycle scope, so collection is cancelled when the fragment's view is
    // destroyed.
    viewLifecycleOwner.lifecycleScope.launch {
        viewModel.navigation.collect { command ->
            lifecycle.withResumed {
                when (command) {
                    is GiftSelection.Navigate -> GiftNavigation.navigate(
                        navController = findNavController(),
                        destination = command.destination,
                        args = command.args
                    )

                    is GiftSelection.Back -> findNavController().navigateUp()

                    is GiftSelection.Link -> findNavController().navigate(command.deepLinkRequest, command.navOptions)

                    is GiftSelection.NavigateDialog -> GiftNavigation.navigateDialog(
                        navController = findNavController(),
                        destination = command.destination,
                        args = command.args
                    )

                    is GiftSelection.NavigateWithOptions -> {
                        GiftNavigation.navigateWithOptions(
                            navController = findNavController(),
                            destination = command.destination,
                            args = command.args,
                            options = command.options
                        )
                    }

                    is GiftSelection.OpenExternal -> {
                        // startActivity throws when no activity matches the intent. The catch then
                        // tries to open the same target in a Custom Tab.
                        try {
                            startActivity(command.intent)
                        } catch (e: Exception) {
                            try {
                                // Используем fallbackUrl если есть, иначе URI самого интента
                                val fallback = command.fallbackUrl ?: command.intent.toUri(0)
                                openCustomTab(this@observeNavigationCommands, GiftSelection.CustomTab(fallback))
                            } catch (e: Exception) {
                                // Reached only if preparing or starting the fallback Custom Tab
                                // throws, for example from requireContext.
                                Toast.makeText(
                                    requireContext(),
                                    "Не удалось обнаружить приложение",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    is GiftSelection.CustomTab -> {
                        openCustomTab(this@observeNavigationCommands, command)
                    }

                    is GiftSelection.Chain -> command.items.forEach { link ->
                        findNavController().navigate(link.deepLinkRequest, link.navOptions)
                    }

                    is GiftSelection.Batch -> {
                        // Each item goes through navigateDialog in list order, one after another
                        // within the same resumed pass.
                        command.items.forEach { item ->
                            GiftNavigation.navigateDialog(
                                navController = findNavController(),
                                destination = item.destination,
                                args = item.args
                            )
                        }
                    }
                }
            }
        }
    }
}

private fun openCustomTab(
    fragment: Fragment,
    params: GiftSelection.CustomTab,
    encodeUrl: Boolean = true
) {
    // A detached fragment has no context, so the call returns without opening anything.
    val context = fragment.context ?: return
    val builder = CustomTabsIntent.Builder().apply {
        if (params.isLight) {
            setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
        } else {
            setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
        }
        setToolbarColor(params.toolbarColor)
    }
    val customTabsIntent = builder.build()

    // encodeUrl defaults to true and both callers here omit it, so the URL always passes through
    // UrlHelper.encode before parsing.
    customTabsIntent.intent.data = Uri.parse(
        if (encodeUrl) UrlHelper.encode(params.url) else params.url
    )

    // With the last argument true, the user's default-browser preference is ignored. The first
    // package from the given list that supports Custom Tabs is returned, or null if none does.
    val packageName = CustomTabsClient.getPackageName(
        fragment.requireContext(),
        fragment.requireContext().getBrowserPackages(),
        true
    )
    // A null package leaves the intent unrestricted, so any handler of the URI may open it.
    customTabsIntent.intent.setPackage(packageName)
    // Marks the intent so the link opens in the browser tab rather than in a native app that also
    // handles the URI.
    val updatedIntent = CustomTabsIntent.setAlwaysUseBrowserUI(customTabsIntent.intent)

    // If nothing resolves, the call quietly does nothing: no exception, toast or fallback follows.
    if (updatedIntent.resolveActivity(context.packageManager) != null) {
        fragment.startActivity(updatedIntent)
    }
}
