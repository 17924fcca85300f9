/*
 * Builds a navigation command that opens an app's store page, using the market scheme when Play
 * services are available and the web store page otherwise.
 */
package store.link

import android.content.Intent
import android.net.Uri
import navigation.NavigationCommand

class StoreLinkFactory {
    fun createStoreLink(packageName: String, playServicesAvailable: Boolean): NavigationCommand {
        // Both branches put the package name into the id query parameter.
        val intent = if (playServicesAvailable) {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
        } else {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
        }
        return NavigationCommand.IntentCommand(intent)
    }

    companion object
}
