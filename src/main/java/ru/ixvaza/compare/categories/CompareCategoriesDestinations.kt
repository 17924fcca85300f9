/*
 * Builds navigation destinations, mostly deep link requests parsed from URI strings that
 * ResourcesRepository returns. compareProductsDestination instead builds a category route with
 * optional nav options. Deeplink and Screen both import GiftSelection.Link, so every method builds
 * that same type.
 */
package ru.ixvaza.compare.categories

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import compare.CompareCategory as Category
import compare.CategoryRoutes
import compare.DeepLinks
import compare.DestinationIds
import app.config.ResourcesRepository
import app.navigation3.DeepLinkFactory as InternalDeepLinkManager
import navigation.GiftSelection as Destination
import navigation.GiftSelection.Link as Deeplink
import navigation.GiftSelection.Link as Screen
import ru.ixvaza.common.navigation.applyEmptyAnim

class CompareCategoriesDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager,
) {
    fun searchDestination(): Deeplink {
        val searchDeepLink = resourcesRepository.getStringWithArgs(DeepLinks.SEARCH, true)
        return Deeplink(
            NavDeepLinkRequest.Builder.fromUri(Uri.parse(searchDeepLink)).build(),
        )
    }

    fun homeDestination(): Destination {
        val homeDeepLink = resourcesRepository.getString(DeepLinks.HOME)
        return Deeplink(
            NavDeepLinkRequest.Builder.fromUri(Uri.parse(homeDeepLink)).build(),
        )
    }

    /**
     * With withProducts, navigation pops the back stack to the categories destination and uses
     * empty animations; otherwise no nav options are passed.
     */
    fun compareProductsDestination(
        category: Category,
        withProducts: Boolean = false,
    ): Destination =
        Screen(
            CategoryRoutes.of(category.id, category.title),
            if (withProducts) {
                navOptions {
                    popUpTo(DestinationIds.CATEGORIES)
                    applyEmptyAnim()
                }
            } else {
                null
            },
        )

    /**
     * Takes the link from the injected dashboard factory rather than from a resource template.
     */
    fun internalDestination(): Deeplink =
        Deeplink(internalDeepLinkManager.dashboardLink())

    fun sectionDestination(sectionId: String, sectionName: String): Destination {
        // Two empty strings fill the first template arguments, followed by the section name and
        // then the id.
        val deepLink = resourcesRepository.getStringWithArgs(
            DeepLinks.SECTION,
            "", "",
            sectionName, sectionId,
        )
        return Deeplink(
            NavDeepLinkRequest.Builder.fromUri(Uri.parse(deepLink)).build(),
        )
    }
}
