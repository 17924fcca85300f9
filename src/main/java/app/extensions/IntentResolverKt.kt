/*
 * Turns an ApplicationPackages entry and a URI into a NavigationCommand. When a matching package
 * passes isPackageInstalled, the result is an ACTION_VIEW intent pinned to that package; otherwise
 * it is a command that opens a URL externally.
 */
package app.extensions

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import navigation.NavigationCommand
import ru.ixvaza.app.data.model.packages.ApplicationPackages

fun ApplicationPackages.resolveViewIntent(
    uri: String,
    packageManager: PackageManager,
    extraUrl: String = "",
): NavigationCommand {
    val parsedUri = Uri.parse(uri)
    val intent = Intent(Intent.ACTION_VIEW, parsedUri)

    // TELEGRAM falls back to TELEGRAM_X, and WHATSAPP falls back to WHATSAPP_FOR_BUSINESS, before
    // giving up. Every other entry checks only its own appName.
    return when (this) {
        ApplicationPackages.TELEGRAM -> {
            if (packageManager.isPackageInstalled(this.appName)) {
                // setPackage returns the same intent, so the command carries the parsed URI
                // restricted to that package.
                NavigationCommand.IntentCommand(intent.setPackage(this.appName))
            } else if (packageManager.isPackageInstalled(ApplicationPackages.TELEGRAM_X.appName)) {
                NavigationCommand.IntentCommand(intent.setPackage(ApplicationPackages.TELEGRAM_X.appName))
            } else {
                NavigationCommand.ExternalUrlCommand(uri)
            }
        }

        ApplicationPackages.WHATSAPP -> {
            if (packageManager.isPackageInstalled(this.appName)) {
                NavigationCommand.IntentCommand(intent.setPackage(this.appName))
            } else if (packageManager.isPackageInstalled(ApplicationPackages.WHATSAPP_FOR_BUSINESS.appName)) {
                NavigationCommand.IntentCommand(intent.setPackage(ApplicationPackages.WHATSAPP_FOR_BUSINESS.appName))
            } else {
                // This fallback opens extraUrl rather than uri. With the default argument,
                // extraUrl is an empty string.
                NavigationCommand.ExternalUrlCommand(extraUrl)
            }
        }

        else -> {
            if (packageManager.isPackageInstalled(this.appName)) {
                NavigationCommand.IntentCommand(intent.setPackage(this.appName))
            } else {
                NavigationCommand.ExternalUrlCommand(uri)
            }
        }
    }
}
