/*
 * Builds navigation deep link requests by formatting string resource templates through
 * ResourcesRepository and parsing the result as a Uri. Simple links fill one template, several of
 * them through the shared request helper. The cities, review and video links add a query by
 * appending a question mark and one separately formatted argument. Only listing URL-encodes its
 * arguments; the other methods insert theirs as given.
 */
package app.navigation3

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import ru.ixvaza.app.R

class DeepLinkFactory(private val resourcesRepository: ResourcesRepository) {
    /**
     * Takes no arguments, so the template is used as it stands.
     */
    fun barcodeDeepLink(): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getStringWithArgs(R.string.deeplink_barcode)))
            .build()
    }

    /**
     * The url goes into the template unencoded, so reserved characters in it stay part of the
     * resulting URI.
     */
    fun catalogSubsectionLink(url: String): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getStringWithArgs(
                    R.string.deep_link_to_catalog_subsection_template,
                    url
                )
            )
        ).build()
    }

    /**
     * The result has the shape base?arg: isFirstLaunch fills the base template and updateLocation
     * fills the argument template.
     */
    fun citiesSuggestLink(isFirstLaunch: Boolean, updateLocation: Boolean): NavDeepLinkRequest {
        val deeplink = StringBuilder(
            resourcesRepository.getStringWithArgs(
                R.string.deep_link_to_cities_suggest_template,
                isFirstLaunch
            )
        )
        val args = mutableListOf<String>()
        deeplink.append("?")
        args.add(
            resourcesRepository.getStringWithArgs(
                R.string.deeplink_to_cities_suggest_arg_update_location,
                updateLocation
            )
        )
        // With one element in args, joinToString adds no ampersand; any further argument added to
        // the list would be joined with one.
        deeplink.append(args.joinToString("&"))
        return NavDeepLinkRequest.Builder.fromUri(Uri.parse(deeplink.toString())).build()
    }

    fun dashboardLink(): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getStringWithArgs(R.string.deep_link_to_dashboard_graph)))
            .build()
    }

    // the steps of the routes a story's button opens (ru.ixvaza.stories.StoriesDestinations)
    fun profile(): NavDeepLinkRequest = request(R.string.stories_deeplink_profile)

    fun compare(): NavDeepLinkRequest = request(R.string.profile_deeplink_compare)

    fun catalog(): NavDeepLinkRequest = request(R.string.stories_deeplink_catalog)

    fun giftCards(): NavDeepLinkRequest = request(R.string.stories_deeplink_gift_cards)

    /** The game's link (the innovation listing's game button, InnovationListingDestinations.deepLinkRoute). */
    fun deepLinkRequest(): NavDeepLinkRequest = request(R.string.profile_deeplink_game)

    /**
     * Each value passes through Uri.encode first, so a query "tv & audio" becomes
     * "tv%20%26%20audio" and cannot split the link into extra parameters.
     */
    fun listing(url: String, searchQuery: String, filters: String): NavDeepLinkRequest =
        request(R.string.stories_deeplink_listing, Uri.encode(url), Uri.encode(searchQuery), Uri.encode(filters))

    /**
     * Shared by the story, compare, gift card, game and listing links; getStringWithArgs spreads
     * the args into the template before the result is parsed.
     */
    private fun request(id: Int, vararg args: Any): NavDeepLinkRequest =
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getStringWithArgs(id, *args))).build()

    /**
     * The url is inserted unencoded, as in catalogSubsectionLink.
     */
    fun photoViewerLink(url: String): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getStringWithArgs(
                    R.string.deeplink_photo_viewer_template,
                    url
                )
            )
        ).build()
    }

    fun productCardLink(article: String): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getStringWithArgs(
                    R.string.deep_link_to_product_card_template,
                    article
                )
            )
        ).build()
    }

    /**
     * Same base?arg shape as citiesSuggestLink: article fills the review template and showDialog
     * fills the argument template.
     */
    fun productReviewLink(article: String, showDialog: Boolean): NavDeepLinkRequest {
        val deeplink = StringBuilder(
            resourcesRepository.getStringWithArgs(
                R.string.deep_link_to_product_review_template,
                article
            )
        )
        val args = mutableListOf<String>()
        deeplink.append("?")
        args.add(
            resourcesRepository.getStringWithArgs(
                R.string.deep_link_to_product_review_template_arg_show_dialog,
                showDialog
            )
        )
        deeplink.append(args.joinToString("&"))

        return NavDeepLinkRequest.Builder.fromUri(Uri.parse(deeplink.toString())).build()
    }

    /**
     * The url is inserted unencoded into the 3D viewer template.
     */
    fun threedViewerLink(url: String): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getStringWithArgs(
                    R.string.deeplink_threed_viewer_template,
                    url
                )
            )
        ).build()
    }

    /**
     * Same base?arg shape: videoId fills the player template and sliderPosition, for example 2,
     * fills the argument template.
     */
    fun videoPlayerLink(videoId: String, sliderPosition: Int): NavDeepLinkRequest {
        val deeplink = StringBuilder(
            resourcesRepository.getStringWithArgs(
                R.string.deeplink_video_player_template,
                videoId
            )
        )
        val args = mutableListOf<String>()
        deeplink.append("?")
        args.add(
            resourcesRepository.getStringWithArgs(
                R.string.deeplink_video_player_arg_slider_position,
                sliderPosition
            )
        )
        deeplink.append(args.joinToString("&"))

        return NavDeepLinkRequest.Builder.fromUri(Uri.parse(deeplink.toString())).build()
    }
}
