/*
 * Makes navigation targets from deep link strings kept in resources, wrapped as GiftSelection
 * links.
 */
package e70

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import navigation.GiftSelection
import ru.ixvaza.app.R

/** Where the innovation categories screen (InnovationCategoriesViewModel) goes: a category's listing. */
class Destinations(private val resourcesRepository: ResourcesRepository) {

    /**
     * Every "{params}" in the resource string becomes the id, e.g. ".../{params}" with id 42 gives
     * ".../42".
     */
    fun category(categoryId: String): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(R.string.deeplink_innovation_listing).replace("{params}", categoryId))
        ).build()
    )
}
