package ru.ixvaza.app.presentation.base

import android.net.Uri
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation.findNavController
import app.extensions.navigateIfPresent
import app.extensions.normalizeUrl
import app.extensions.tryNavigateDeepLinkWithDefaultOptions
import app.presentation.binding.NavigationCommand
import javax.inject.Inject
import ne.b_2
import o.c_2

abstract class BaseActivity: b_2() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** Observes changes in this LiveData */
    protected fun <T: Any> LiveData<T>.observeLiveData(block: (T) -> Unit) {
        // Observed with this activity as lifecycle owner, so the block stops receiving values once
        // the activity is destroyed.
        observe(this@BaseActivity) {
            block(it)
        }
    }

    /** Observes [NavigationCommand] from view model and performs navigation */
    protected fun BaseViewModel.observeNavigationCommands(container: View) {
        // container is used to look up the NavController, so it must sit inside a navigation host.
        navigation.observeLiveData {
            lifecycleScope.i {
                when (it) {
                    is NavigationCommand.NavigateCommand -> {
                        findNavController(container).navigateIfPresent(it.destination, it.args)
                    }
                    is NavigationCommand.BackCommand -> {
                        findNavController(container).w()
                    }
                    is NavigationCommand.DirectionCommand -> {
                        findNavController(container).tryNavigateDeepLinkWithDefaultOptions(it.deepLink)
                    }
                    is NavigationCommand.IntentCommand -> {
                        // Any exception from startActivity, such as no activity matching the
                        // intent, falls back to opening the intent as an external URL; toUri(0)
                        // keeps the intent's data URI as the base.
                        try {
                            startActivity(it.intent)
                        } catch (e: java.lang.Exception) {
                            openExternalUrl(NavigationCommand.ExternalUrlCommand(it.intent.toUri(0)), true)
                        }
                    }
                    is NavigationCommand.ExternalUrlCommand -> {
                        openExternalUrl(it)
                    }
                }
            }
        }
    }

    /** Opens given external url */
    private fun openExternalUrl(command: NavigationCommand.ExternalUrlCommand, prepareUrl: Boolean = true) {
        val customTabsIntent = c_2.a_2().apply {
            when {
                command.isCustomTab -> {
                    c(1)
                }
                else -> {
                    c(2)
                }
            }
            d(command.extras)
        }.a()

        // Normalized unless prepareUrl is false; the parsed URI replaces any data already on the
        // built intent.
        customTabsIntent.a.data = Uri.parse(if (prepareUrl) normalizeUrl(command.url) else command.url)
        startActivity(customTabsIntent.a)
    }
}
