/*
 * Shows the help screen inside a Compose-based fragment and passes its user events to
 * HelpViewModel. In onCreate it listens for a result from the personal consultant screen and turns
 * the URL in it into an OpenWebView action. The social buttons read their links from string
 * resources and hand them to the view model, which chooses the app to open.
 */
package ru.ixvaza.help.presentation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import helpresources.R
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.compose.theme.TPTheme
import ru.ixvaza.facade.models.common.ScreenName
import helpmodels.HelpAction

internal class HelpFragment : ComposeFragment() {

    /**
     * The viewModels delegate creates this lazily on first access, using viewModelFactory.
     */
    override val viewModel: HelpViewModel by viewModels { viewModelFactory }

    val isBackEnabled: Boolean = true

    val isTopBarVisible: Boolean = true

    override val screenName: ScreenName? = ScreenName.HELP

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The personal consultant screen asks this screen to open a web view
        setFragmentResultListener("PersonalConsultantFragment_Request_key") { _, bundle ->
            val url = bundle.getString("PersonalConsultantFragment_open_WebView", "")
            // If the bundle has no URL under this key, the empty-string default is still forwarded
            // as an OpenWebView action.
            viewModel.onAction(HelpAction.OpenWebView(url!!))
        }
    }

    @Composable
    override fun Screen() {
        TPTheme {
            // Each link is read from resources when its button is clicked, so the view model
            // receives the resource value and only picks the target application package.
            HelpScreen(
                viewModel = viewModel,
                onTelegram = {
                    val pathAdmin = getString(R.string.help_telegram_link)
                    viewModel.openTelegram(pathAdmin)
                },
                onYoutube = {
                    val pathAdmin = getString(R.string.help_youtube_link)
                    viewModel.openYoutube(pathAdmin)
                },
                onVk = {
                    val pathAdmin = getString(R.string.help_vk_link)
                    viewModel.openVk(pathAdmin)
                }
            )
        }
    }
}
