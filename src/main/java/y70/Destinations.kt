/*
 * Builds GiftSelection.OpenExternal values around ACTION_VIEW intents, so the caller decides when
 * to start them, and nothing here starts an activity. The messenger variants pin the intent to the
 * app's package and name the link as the fallback. openMessengerWithFallback does this only when
 * fallbackTitle is non-empty; with an empty title the fallbackUrl is null.
 */
package y70

import android.content.Intent
import android.net.Uri
import navigation.GiftSelection
import ru.ixvaza.common.packages.ApplicationPackages

/** Where the personal consultant sheet leads (ru.ixvaza.personalconsultant.PersonalConsultantViewModel): the dialler and the messengers. */
class Destinations {
    /**
     * There is no package and no fallbackUrl, so the system picks any app that handles the URI.
     */
    fun openUri(uri: Uri): GiftSelection = GiftSelection.OpenExternal(Intent(Intent.ACTION_VIEW, uri))

    /** The link in the messenger's app, or in a browser tab when that app is absent. */
    fun openMessenger(packageName: ApplicationPackages, link: String): GiftSelection =
        GiftSelection.OpenExternal(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(packageName.appName), fallbackUrl = link)

    /** The same, and without the app a chooser titled [fallbackTitle] among the apps that open the link. */
    fun openMessengerWithFallback(packageName: ApplicationPackages, link: String, fallbackTitle: String): GiftSelection =
        GiftSelection.OpenExternal(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(packageName.appName),
            fallbackUrl = link.takeIf { fallbackTitle.isNotEmpty() })
}
