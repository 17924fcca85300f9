/*
 * Keeps the chosen coordinates as Compose state and sends the user to a missing maps app's store
 * listing.
 */
package mapchooser

import android.content.Intent
import android.net.Uri
import navigation.GiftSelection
import ru.ixvaza.compose.base.ComposeViewModel

/**
 * The map chooser's point; a maps app that is not installed is offered in the app store (its web
 * page where no store app can take the link).
 */
class MapChooserViewModel : ComposeViewModel<MapChooserViewModel.Location>(Location("", "")) {

    data class Location(val latitude: String, val longitude: String)

    fun setLocation(latitude: String, longitude: String) {
        /**
         * The reducer ignores the previous state and returns only the new pair.
         */
        launchReduce { Location(latitude, longitude) }
    }

    fun onMapAppMissing(packageName: String) {
        // A market intent names the package, and fallbackUrl points at the same listing as a web
        // page.
        navigate(
            GiftSelection.OpenExternal(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")),
                fallbackUrl = "https://play.google.com/store/apps/details?id=$packageName",
            )
        )
    }
}
