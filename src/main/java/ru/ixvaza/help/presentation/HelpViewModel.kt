/*
 * Holds the help screen's state and turns its user actions into navigation. On construction it
 * subscribes to the animation URL flow for the PERSONAL_ACCOUNT entry point and copies each
 * emitted URL into state; that subscription lasts as long as viewModelScope. onAction maps each
 * HelpAction to a destination: most entries get a URL from the link provider and go to the link
 * destination, while OpenWebView goes to the web view destination with the action's own URL. The
 * fragment calls the Telegram, YouTube and VK methods directly, and each pairs a package
 * identifier with a URL.
 */
package ru.ixvaza.help.presentation

import androidx.lifecycle.viewModelScope
import helpnavigation.Destinations
import helpmodels.HelpAction
import helpmodels.HelpState
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import interactor.GameInteractor
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.ixvaza.common.packages.ApplicationPackages
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData

class HelpViewModel internal constructor(
    private val webViewLinkManager: WebViewLinkManager,
    private val destinations: Destinations,
    private val gameInteractor: GameInteractor,
) : ComposeViewModel<HelpState>(HelpState()) {

    init {
        // Collection starts at once and is cancelled when viewModelScope is cleared. Each new
        // value replaces only the url field of the current state through reduce.
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.PERSONAL_ACCOUNT)
            .onEach { url ->
                reduce {
                    copy(url = url)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * URLs from the link provider go to destinations.link, whereas openWebView uses
     * destinations.webView only for URLs carried by OpenWebView.
     */
    private fun openLink(url: String) {
        navigate(destinations.link(url))
    }

    private fun openProfile() {
        navigate(destinations.profile())
    }

    private fun openSettings() {
        // A null argument is passed to settings; the destination decides what that means.
        navigate(destinations.settings(null))
    }

    private fun openWebView(url: String) {
        navigate(destinations.webView(url))
    }

    /**
     * These three methods differ only in the ApplicationPackages constant given to
     * destinations.app together with the URL.
     */
    fun openTelegram(url: String) {
        navigate(destinations.app(ApplicationPackages.TELEGRAM, url))
    }

    fun openYoutube(url: String) {
        navigate(destinations.app(ApplicationPackages.YOUTUBE, url))
    }

    fun openVk(url: String) {
        navigate(destinations.app(ApplicationPackages.VK, url))
    }

    /**
     * The link-provider getters run each time an action arrives, so every click uses the value the
     * provider returns at that moment.
     */
    fun onAction(action: HelpAction) {
        when (action) {
            HelpAction.OpenUserAgreement -> openLink(webViewLinkManager.getUserAgreementTerms())
            HelpAction.OpenPrivacyPolicy -> openLink(webViewLinkManager.getPrivacyPolicyTerms())
            HelpAction.OpenAlphaContent -> openLink(webViewLinkManager.getAlphaContent())
            HelpAction.OpenProfile -> openProfile()
            // OpenMain and Back call the base navigation directly instead of going through a
            // private helper.
            HelpAction.OpenMain -> navigate(destinations.main())
            HelpAction.OpenSystemRequirements -> openLink(webViewLinkManager.getSystemRequirements())
            HelpAction.Back -> navigateUp()
            HelpAction.OpenNewOnPlatform -> openLink(webViewLinkManager.getNewOnPlatform())
            HelpAction.OpenHadNotReviewedCourses -> openLink(webViewLinkManager.getHadNotReviewedCourses())
            HelpAction.OpenNeedHelpWithInternship -> openLink(webViewLinkManager.getNeedHelpWithInternship())
            HelpAction.OpenSettings -> openSettings()
            HelpAction.OpenTeacherOrStudentDispute -> openLink(webViewLinkManager.getTeacherOrStudentDispute())
            HelpAction.OpenPrices -> openLink(webViewLinkManager.getPrices())
            HelpAction.OpenApplicationInstallation -> openLink(webViewLinkManager.getApplicationInstallation())
            HelpAction.OpenNeedPersonalConsultation -> openLink(webViewLinkManager.getNeedPersonalConsultation())
            is HelpAction.OpenWebView -> openWebView(action.url)
        }
    }
}
