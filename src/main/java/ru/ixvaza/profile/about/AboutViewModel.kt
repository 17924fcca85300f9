/*
 * Holds the about screen's state and turns user actions into navigation. On creation it collects
 * the flow for the personal account entry screen and copies each emitted value into the state's
 * name field. That collection is bound to viewModelScope, so it stops when the view model is
 * cleared.
 */
package ru.ixvaza.profile.about

import androidx.lifecycle.viewModelScope
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import interactor.GameInteractor
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import aboutscreen.AboutAction
import aboutscreen.AboutState
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData

class AboutViewModel(
    private val webViewLinkManager: WebViewLinkManager,
    private val destinations: AboutDestinations,
    gameInteractor: GameInteractor
) : ComposeViewModel<AboutState>(AboutState()) {

    init {
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.PERSONAL_ACCOUNT)
            .onEach { name -> reduce { copy(name = name) } }
            .launchIn(viewModelScope)
    }

    private fun openWebLink() {
        // The URL is asked for on each tap rather than stored, then wrapped into a web view
        // destination.
        val link = webViewLinkManager.mainPageUrl()
        navigate(destinations.webViewDestination(link))
    }

    private fun openDestinationPage() {
        navigate(destinations.personalData())
    }

    /**
     * This is the only public entry point; the private helpers above are reached only through
     * these branches.
     */
    fun onAction(action: AboutAction) {
        when (action) {
            AboutAction.NavigateUp -> navigateUp()
            AboutAction.OpenWebLink -> openWebLink()
            AboutAction.OpenPersonalData -> openDestinationPage()
            AboutAction.OpenInternalDeepLink -> navigate(destinations.internalDeepLinkDestination())
        }
    }
}
