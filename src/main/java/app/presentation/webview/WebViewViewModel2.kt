/*
 * Keeps a website URL provider, a deep link manager and web view destinations as private
 * dependencies, and adds no members beyond BaseViewModel.
 */
package app.presentation.webview

import app.navigation3.WebsiteUrlProvider
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class WebViewViewModel2(
    private val webViewLinkManager: WebsiteUrlProvider,
    private val deepLinkManager: DeepLinkManager,
    private val destinations: WebViewDestinations,
) : BaseViewModel() {

}
