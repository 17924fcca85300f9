/*
 * Builds navigation targets for the innovation listing as GiftSelection values. These are a single
 * Link wrapping a NavDeepLinkRequest, a Chain of Links, or a NavigateWithOptions aimed at a
 * destination id. Most URIs come from string templates read from ResourcesRepository on every
 * call. The template is filled either by getStringWithArgs formatting or by literal replacement of
 * brace placeholders. Navigation options such as popUpTo, single-top or a fade-in animation are
 * attached per route, and the class keeps no mutable state.
 */
package ru.ixvaza.innovationcenter.listing

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import app.navigation3.DeepLinkFactory as InternalDeepLinkManager
import navigation.GiftSelection
import navigation.UrlUtils
import app.config.ResourcesRepository
import routes.NavIds
import routes.ResourceIds
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.navigation.applyFadeInAnim
import ru.ixvaza.facade.models.common.BlockType

class InnovationListingDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager
) {

    /**
     * isFirstLaunch is passed as a format argument, so where it lands in the URI is decided by the
     * listing template.
     */
    fun listingRoute(isFirstLaunch: Boolean): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getStringWithArgs(ResourceIds.listingDeepLink, isFirstLaunch))
        ).build()
        return GiftSelection.Link(request)
    }

    /**
     * The resource template is parsed as-is, with no substitution, and the Link carries no
     * navigation options.
     */
    fun resourceRoute(): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(ResourceIds.resourceDeepLink))
        ).build()
        return GiftSelection.Link(request)
    }

    // The first screen clears the stack up to the target inclusively, favorites open on top of it
    fun favorites(): GiftSelection.Chain {
        return GiftSelection.Chain(
            listOf(
                GiftSelection.Link(
                    NavDeepLinkRequest.Builder.fromUri(
                        Uri.parse(resourcesRepository.getString(ResourceIds.favoritesRootDeepLink))
                    ).build(),
                    navOptions {
                        // With inclusive set, the favoritesPopUpTarget destination itself is
                        // popped along with everything above it, not just the entries above it.
                        popUpTo(NavIds.favoritesPopUpTarget) {
                            inclusive = true
                        }
                    }
                ),
                GiftSelection.Link(
                    NavDeepLinkRequest.Builder.fromUri(
                        Uri.parse(resourcesRepository.getString(ResourceIds.favoritesDeepLink))
                    ).build()
                )
            )
        )
    }

    fun deepLinkRoute(): GiftSelection.Link {
        // Request construction is delegated entirely to internalDeepLinkManager, and no options
        // are attached.
        return GiftSelection.Link(internalDeepLinkManager.deepLinkRequest())
    }

    /**
     * Navigates by destination id instead of a URI. The price travels in a Bundle under the key
     * "price", which the receiving destination must read with the same key.
     */
    fun priceInfo(price: ProductV2Price): GiftSelection.NavigateWithOptions {
        return GiftSelection.NavigateWithOptions(
            NavIds.priceInfoDestination,
            bundleOf("price" to price),
            navOptions {
                // If the price info destination is already on top of the back stack, it is reused
                // rather than stacked a second time.
                launchSingleTop = true
            }
        )
    }

    /**
     * String.replace substitutes every occurrence of each placeholder, and any placeholder missing
     * from the template is left as is. article is inserted verbatim, while blockType contributes
     * its enum constant name.
     */
    fun product(article: String, blockType: BlockType): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getString(ResourceIds.productDeepLink)
                    .replace("{article}", article)
                    .replace("{fromScreenName}", "INNOVATION_LISTING")
                    .replace("{block_type}", blockType.name)
                    .replace("{isShort}", "false")
                    .replace("{isInnovationAnimation}", "true")
            )
        ).build()
        // Only this route applies the fade-in animation. applyFadeInAnim configures the builder
        // passed as this.
        val options = navOptions {
            applyFadeInAnim(this)
        }
        return GiftSelection.Link(request, options)
    }

    /**
     * firstLaunch becomes "true" or "false" through toString. authId and phone are inserted
     * verbatim into {authId} and {formattedPhone}.
     */
    fun authRoute(firstLaunch: Boolean, authId: String, phone: String): GiftSelection.Link {
        return GiftSelection.Link(
            NavDeepLinkRequest.Builder
                .fromUri(
                    Uri.parse(
                        resourcesRepository.getString(ResourceIds.authDeepLink)
                            .replace("{firstLaunch}", firstLaunch.toString())
                            .replace("{authId}", authId)
                            .replace("{formattedPhone}", phone)
                    )
                )
                .build()
        )
    }

    fun articleRoute(article: String): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getString(ResourceIds.articleDeepLink).replace("{article}", article))
        ).build()
        return GiftSelection.Link(request)
    }

    /**
     * For example, isUpdating = false turns {isUpdating} into "false".
     */
    fun updatingRoute(isUpdating: Boolean): GiftSelection.Link {
        val request = NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(
                resourcesRepository.getString(ResourceIds.updatingDeepLink)
                    .replace("{isUpdating}", isUpdating.toString())
            )
        ).build()
        return GiftSelection.Link(request)
    }

    fun urlRoute(url: String): GiftSelection.Link {
        // The URL is run through UrlUtils.encode before it is inserted, and only this route
        // transforms its input this way.
        val encodedUrl = UrlUtils.encode(url)
        // The encoded URL and three false values fill the template's format specifiers by
        // position, so their order must match the template.
        val request = NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(resourcesRepository.getStringWithArgs(ResourceIds.urlDeepLink, encodedUrl, false, false, false)))
            .build()
        return GiftSelection.Link(request)
    }
}
