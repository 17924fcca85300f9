/*
 * Builds the profile edit screen's navigation steps: a plain back step, and a deep link whose URI
 * is read from ProfileStrings.gameLink on each call.
 */
package n80

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import config.ProfileStrings
import navigation.GiftSelection

/** Where the profile edit screen leads: back to the profile, and on to the game offer (its game button). */
class ProfileEditDestinations(private val resourcesRepository: ResourcesRepository) {
    fun back(): GiftSelection = GiftSelection.Back

    /**
     * The resource string is parsed as a URI exactly as stored, with no encoding step.
     */
    fun next(): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(ProfileStrings.gameLink))).build()
    )
}
