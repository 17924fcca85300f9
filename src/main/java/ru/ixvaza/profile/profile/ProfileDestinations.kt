package ru.ixvaza.profile.profile

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import core.ResourcesRepository
import core.WebViewLinkManager
import deeplink.InternalDeepLinkManager
import navigation.GiftSelection
import navigation.encodeUrlAndDecodeBase64
import resources.CartConfig
import ru.ixvaza.common.navigation.applyStoriesCustomAnim

class ProfileDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val webViewLinkManager: WebViewLinkManager,
    private val internalDeepLinkManager: InternalDeepLinkManager
) {

    fun profileRoute(): GiftSelection.Destination {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(CartConfig.profileLink))
        ).build()
        return GiftSelection.Destination(
            request
        )
    }

    /**
     * The profile link is formatted with true before it is parsed.
     */
    fun profileRouteWithFlag(): GiftSelection.Destination {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(CartConfig.profileWithFlagLink, true))
        ).build()
        return GiftSelection.Destination(
            request
        )
    }

    fun profileRouteWithOptions(
        useJoke: Boolean,
        clearStack: Boolean
    ): GiftSelection.Destination {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                buildString {
                    // The base link comes back already formatted with useJoke, and the query
                    // string is appended after it, so the configured link must not hold its own
                    // "?".
                    append(resourcesRepository.getString(CartConfig.profileWithOptionsLink, useJoke))
                    append("?")
                    // Only the clear-stack parameter is listed now; more query parameters can be
                    // added to the list and will be joined with "&".
                    append(
                        listOf(
                            resourcesRepository.getString(CartConfig.clearStackParam, clearStack)
                        )
                            .joinToString(separator = "&")
                    )
                }
            )
        ).build()
        return GiftSelection.Destination(
            request
        )
    }

    fun favoritesRoute(): GiftSelection.Destination {
        return GiftSelection.Destination(
            NavDeepLinkRequest.Builder.fromUri(
                Uri.parse(resourcesRepository.getString(CartConfig.favoritesLink))
            ).build()
        )
    }

    fun ordersRoute(): GiftSelection.Destination {
        return GiftSelection.Destination(
            NavDeepLinkRequest.Builder.fromUri(
                Uri.parse(resourcesRepository.getString(CartConfig.ordersLink))
            ).build()
        )
    }

    /**
     * The request comes ready-built from internalDeepLinkManager instead of being parsed from a
     * configured link.
     */
    fun internalDeepLinkRoute(): GiftSelection.Destination {
        return GiftSelection.Destination(
            internalDeepLinkManager.getDeepLinkRequest()
        )
    }

    fun helpRoute(): GiftSelection.Destination {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(CartConfig.helpLink))
        ).build()
        return GiftSelection.Destination(
            request
        )
    }

    /**
     * Takes the URL held by webViewLinkManager and routes it through webViewRoute, so it gets the
     * same encoding.
     */
    fun webViewLinkRoute() = webViewRoute(
        url = webViewLinkManager.getWebViewUrl()
    )

    fun supportRoute(): GiftSelection.Destination {
        return GiftSelection.Destination(
            NavDeepLinkRequest.Builder.fromUri(
                Uri.parse(resourcesRepository.getString(CartConfig.supportLink))
            ).build()
        )
    }

    fun paymentsRoute(): GiftSelection.Destination {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(CartConfig.paymentsLink))
        ).build()
        return GiftSelection.Destination(
            request
        )
    }

    fun addressesRoute(): GiftSelection.Destination {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(CartConfig.addressesLink))
        ).build()
        return GiftSelection.Destination(
            request
        )
    }

    fun notificationsRoute(): GiftSelection.Destination {
        return GiftSelection.Destination(
            request = NavDeepLinkRequest.Builder.fromUri(
                uri = Uri.parse(resourcesRepository.getString(CartConfig.notificationsLink))
            ).build()
        )
    }

    fun storyRoute(storyId: String): GiftSelection.Destination {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getString(CartConfig.storyLink)
                    .replace("{storyId}", storyId)
            )
        ).build()
        return GiftSelection.Destination(
            request = request,
            navOptions = navOptions {
                applyStoriesCustomAnim()
            }
        )
    }

    /**
     * The url is passed through encodeUrlAndDecodeBase64 before it is formatted into the web view
     * link, together with three false flags in the order the format expects.
     */
    fun webViewRoute(url: String): GiftSelection.Destination {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getString(
                    CartConfig.webViewLink,
                    url.encodeUrlAndDecodeBase64(),
                    false,
                    false,
                    false
                )
            )
        ).build()
        return GiftSelection.Destination(
            request
        )
    }
}
