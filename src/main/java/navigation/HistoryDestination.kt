/*
 * Builds the privileges history's navigation steps. Most are deep links read from string resources
 * through the private link helper, catalog comes from DeepLinkFactory, and up is a plain back
 * step.
 */
package navigation

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import app.navigation3.DeepLinkFactory
import config.ProfileStrings
import resources.R

/** Where the privileges history leads: the calendar of the period filter, support, the catalog, the game. */
class HistoryDestination(
    private val resourcesRepository: ResourcesRepository,
    private val deepLinkFactory: DeepLinkFactory,
) {
    fun calendar(): GiftSelection = link(R.string.deeplink_orders_calendar)

    fun techSupportPage(): GiftSelection = link(R.string.deeplink_orders_support)

    /**
     * Going up to the top of the list only pops this screen.
     */
    fun upButtonTopOfList(): GiftSelection = GiftSelection.Back

    fun catalog(): GiftSelection = GiftSelection.Link(deepLinkFactory.catalog())

    fun game(): GiftSelection = link(ProfileStrings.gameLink)

    /**
     * Reads the resource on each call and parses it unencoded; both resources.R ids and
     * ProfileStrings.gameLink feed it.
     */
    private fun link(id: Int): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(id))).build()
    )
}
