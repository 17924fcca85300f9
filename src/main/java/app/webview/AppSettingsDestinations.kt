/*
 * Builds an intent command opening the system app details page for the WebView package, in a new
 * task hidden from recents.
 */
package app.webview

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import navigation.NavigationCommand

class AppSettingsDestinations {

    companion object {
        private const val SYSTEM_WEBVIEW_PACKAGE = "com.google.android.webview"
    }

    fun buildAppDetailsAction(): NavigationCommand.IntentCommand = NavigationCommand.IntentCommand(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            .also { intent -> intent.data = Uri.fromParts("package", SYSTEM_WEBVIEW_PACKAGE, null) }
    )
}
