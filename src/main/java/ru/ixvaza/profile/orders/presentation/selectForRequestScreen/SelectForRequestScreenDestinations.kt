package ru.ixvaza.profile.orders.presentation.selectForRequestScreen

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import destinations.GiftSelection
import resources.ResourcesRepository
import routes.DialogRoutes
import routes.R

/**
 * Builds navigation targets for the selection screen and its quantity picker.
 */
class SelectForRequestScreenDestinations(private val resourcesRepository: ResourcesRepository) {

    // region public methods

    fun selectForRequestDestination(
        orderId: String,
        articles: List<String>,
        count: List<Int>,
        isCreated: Boolean,
        isUpdated: Boolean,
        isEditable: Boolean,
    ): GiftSelection = GiftSelection.Screen(
        navRequest = Uri
            .parse(
                resourcesRepository.getString(
                    R.string.app_select_for_request_uri,
                    orderId,
                    articles.joinToString(","),
                    count.joinToString(","),
                    isCreated,
                    isUpdated,
                    isEditable,
                    false,
                ),
            )
            .let(NavDeepLinkRequest.Builder.Companion::fromUri)
            .build(),
    )

    /**
     * The sheet gets back the item id in its result, which lets the fragment match the quantity to
     * an item.
     */
    fun quantityPicker(
        initial: Int,
        purchaseItemId: String,
    ): GiftSelection.Sheet = GiftSelection.Sheet(
        destinationId = DialogRoutes.QUANTITY_PICKER,
        args = bundleOf(
            "initial" to initial,
            "purchaseItemId" to purchaseItemId,
        ),
        navOptions = navOptions {
            // Repeated taps do not stack a second picker on top of an open one.
            launchSingleTop = true
        },
    )

    // endregion public methods
}
