package app.specifications

import android.content.Intent
import android.net.Uri
import android.provider.Browser
import navigation.NavigationCommand

/** Where the specifications screen leads: a product's file (instruction, scheme) opens in the app that views it. */
class SpecificationsDestinations {
    /** [packageName] tells a browser which app opened the link, so it reuses that app's tab. */
    fun openFile(uri: Uri, packageName: String?): NavigationCommand = NavigationCommand.IntentCommand(
        Intent(Intent.ACTION_VIEW, uri).putExtra(Browser.EXTRA_APPLICATION_ID, packageName)
    )
}
