/*
 * Builds navigation links for the profile area by reading URI templates from the resources
 * repository, parsing each into a deep-link request and wrapping it in GiftSelection.Link. Most
 * routes are plain template lookups. A few fill in arguments through getStringWithArgs, one
 * replaces a storyId placeholder, and one appends a query string. Web pages go through
 * webViewRoute, which encodes the target URL before inserting it. The class holds only its
 * injected dependencies, and each call reads its template again.
 */
package ru.ixvaza.profile.profile

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import app.navigation3.DeepLinkFactory as InternalDeepLinkManager
import navigation.GiftSelection
import url.UrlHelper
import config.ProfileStrings

class ProfileDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val webViewLinkManager: WebViewLinkManager,
    private val internalDeepLinkManager: InternalDeepLinkManager
) {

    fun profileRoute(): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(ProfileStrings.profileLink))
        ).build()
        return GiftSelection.Link(
            request
        )
    }

    /**
     * The single argument is always true, so this route always carries the flag set.
     */
    fun profileRouteWithFlag(): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getStringWithArgs(ProfileStrings.profileWithFlagLink, true))
        ).build()
        return GiftSelection.Link(
            request
        )
    }

    /**
     * The path comes from the options template filled with useJoke, and the query comes from the
     * clearStack parameter template. For useJoke=false and clearStack=true the result is the
     * options link filled with false, then "?", then the clearStack parameter filled with true.
     */
    fun profileRouteWithOptions(
        useJoke: Boolean,
        clearStack: Boolean
    ): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                buildString {
                    append(resourcesRepository.getStringWithArgs(ProfileStrings.profileWithOptionsLink, useJoke))
                    // The "?" is added unconditionally, so the options template must not already
                    // contain a query string.
                    append("?")
                    // With a one-element list, joinToString returns that element and adds no "&".
                    // Further parameters added to the list are joined with "&".
                    append(
                        listOf(
                            resourcesRepository.getStringWithArgs(ProfileStrings.clearStackParam, clearStack)
                        )
                            .joinToString(separator = "&")
                    )
                }
            )
        ).build()
        return GiftSelection.Link(
            request
        )
    }

    fun favoritesRoute(): GiftSelection.Link {
        return GiftSelection.Link(
            NavDeepLinkRequest.Builder.fromUri(
                Uri.parse(resourcesRepository.getString(ProfileStrings.favoritesLink))
            ).build()
        )
    }

    fun ordersRoute(): GiftSelection.Link {
        return GiftSelection.Link(
            NavDeepLinkRequest.Builder.fromUri(
                Uri.parse(resourcesRepository.getString(ProfileStrings.ordersLink))
            ).build()
        )
    }

    /**
     * The factory's dashboard link is passed straight to Link, without going through the resources
     * or Uri.parse.
     */
    fun internalDeepLinkRoute(): GiftSelection.Link {
        return GiftSelection.Link(
            internalDeepLinkManager.dashboardLink()
        )
    }

    fun editRoute(): GiftSelection.Link = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(ProfileStrings.editLink))).build()
    )

    fun compareRoute(): GiftSelection.Link = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(ProfileStrings.compareLink))).build()
    )

    fun gameRoute(): GiftSelection.Link = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(ProfileStrings.gameLink))).build()
    )

    fun aboutRoute(): GiftSelection.Link = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(ProfileStrings.aboutLink))).build()
    )

    fun helpRoute(): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(ProfileStrings.helpLink))
        ).build()
        return GiftSelection.Link(
            request
        )
    }

    /**
     * Delegates to webViewRoute, so the main page URL is encoded like any other web page target.
     */
    fun webViewLinkRoute() = webViewRoute(
        url = webViewLinkManager.mainPageUrl()
    )

    fun supportRoute(): GiftSelection.Link {
        return GiftSelection.Link(
            NavDeepLinkRequest.Builder.fromUri(
                Uri.parse(resourcesRepository.getString(ProfileStrings.supportLink))
            ).build()
        )
    }

    fun paymentsRoute(): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(ProfileStrings.paymentsLink))
        ).build()
        return GiftSelection.Link(
            request
        )
    }

    fun addressesRoute(): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(ProfileStrings.addressesLink))
        ).build()
        return GiftSelection.Link(
            request
        )
    }

    fun notificationsRoute(): GiftSelection.Link {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                uri = Uri.parse(resourcesRepository.getString(ProfileStrings.notificationsLink))
            ).build()
        )
    }

    /**
     * Every literal "{storyId}" in the template is replaced with storyId as given, without
     * encoding, so the id must already be URI-safe. If the template has no placeholder, the link
     * is unchanged.
     */
    fun storyRoute(storyId: String): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getString(ProfileStrings.storyLink)
                    .replace("{storyId}", storyId)
            )
        ).build()
        return GiftSelection.Link(
            deepLinkRequest = request,
            // The stories' own animation (animStoriesCustom) is in NavigationAnimations.kt, which is out of the build.
            navOptions = null
        )
    }

    /**
     * The URL is encoded before insertion so that its own slashes and query characters do not
     * alter the structure of the outer link. The template's other three arguments are filled with
     * false.
     */
    fun webViewRoute(url: String): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getStringWithArgs(
                    ProfileStrings.webViewLink,
                    UrlHelper.encode(url),
                    false,
                    false,
                    false
                )
            )
        ).build()
        return GiftSelection.Link(
            request
        )
    }
}
