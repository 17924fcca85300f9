/*
 * Gives Dagger-injected activities a view-model factory, a LiveData observe helper and a handler
 * for a view model's NavigationCommand stream. Each command waits in lifecycleScope until the
 * activity is started. It then goes to the NavController found from the container view, to
 * startActivity, or to a Custom Tabs intent built from the command's URL, colour-scheme flag and
 * extras. An intent that fails to start is reopened as an external URL from its URI form.
 */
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
import dagger.android.support.DaggerAppCompatActivity
import navigation.NavigationCommand
import androidx.browser.customtabs.CustomTabsIntent
import javax.inject.Inject

abstract class BaseActivity: DaggerAppCompatActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** Observes changes in this LiveData */
    protected fun <T: Any> LiveData<T>.observeLiveData(block: (T) -> Unit) {
        // The activity is the lifecycle owner, so the observer gets values only while it is
        // started and is removed when it is destroyed.
        observe(this@BaseActivity) {
            block(it)
        }
    }

    /** Observes [NavigationCommand] from view model and performs navigation */
    protected fun BaseViewModel.observeNavigationCommands(container: View) {
        navigation.observeLiveData {
            // Each command launches its own coroutine that waits for the started state, and
            // findNavController is looked up afresh each time, so container or an ancestor must
            // carry a NavController when the command runs.
            lifecycleScope.launchWhenStarted {
                when (it) {
                    is NavigationCommand.NavigateCommand -> {
                        findNavController(container).navigateIfPresent(it.destination, it.arguments)
                    }
                    is NavigationCommand.BackCommand -> {
                        findNavController(container).navigateUp()
                    }
                    is NavigationCommand.DirectionCommand -> {
                        findNavController(container).tryNavigateDeepLinkWithDefaultOptions(it.destination)
                    }
                    is NavigationCommand.IntentCommand -> {
                        try {
                            startActivity(it.intent)
                        } catch (e: java.lang.Exception) {
                            // toUri(0) turns the failed intent into a URI string, which is then
                            // opened through normalizeUrl as an external URL.
                            openExternalUrl(NavigationCommand.ExternalUrlCommand(it.intent.toUri(0)), true)
                        }
                    }
                    is NavigationCommand.ExternalUrlCommand -> {
                        openExternalUrl(it)
                    }
                    else -> Unit
                }
            }
        }
    }

    /** Opens given external url */
    private fun openExternalUrl(command: NavigationCommand.ExternalUrlCommand, prepareUrl: Boolean = true) {
        val customTabsIntent = CustomTabsIntent.Builder().apply {
            when {
                command.isCustomTab -> {
                    setColorScheme(1)
                }
                else -> {
                    setColorScheme(2)
                }
            }
        }.build().apply { intent.putExtras(command.extras) }

        customTabsIntent.intent.data = Uri.parse(if (prepareUrl) normalizeUrl(command.url) else command.url)
        startActivity(customTabsIntent.intent)
    }
}
