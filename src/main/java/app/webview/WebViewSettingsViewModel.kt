/*
 * Lets the WebView settings screen open the WebView app's system details page.
 */
package app.webview

import ru.ixvaza.app.presentation.base.BaseViewModel

class WebViewSettingsViewModel(
    private val destinations: AppSettingsDestinations,
) : BaseViewModel() {

    fun openAppDetails() {
        navigate(destinations.buildAppDetailsAction())
    }
}
