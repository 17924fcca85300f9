package app.navigation.deeplink

import app.navigation3.WebsiteUrlProvider
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class DeepLinkViewModel(
    private val deepLinkManager: DeepLinkManager,
    private val webViewLinkManager: WebsiteUrlProvider,
    private val destinations: AccountDirections
) : BaseViewModel() {

    /** Called by the registration sheet once the code is sent; the navigation here is a one-shot signal, so no state is kept to drop. */
    fun resetState() {}

    fun navigateToAccount() {
        navigate(destinations.toAccount())
    }

    /**
     * The link is applied before navigating, so the support destination can already read it when
     * it opens.
     */
    fun openWebLink() {
        deepLinkManager.applyLink(webViewLinkManager.getPersonalDataUrl())
        navigate(destinations.toSupport())
    }
}
