/*
 * Builds navigation targets for this flow as GiftSelection values. One is a deep link to the
 * request screen, made by filling a string template with order data. The other is a
 * quantity-picker dialog that carries its initial value and the item id.
 */
package ru.ixvaza.profile.orders.presentation.selectForRequestScreen

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import navigation.GiftSelection
import app.config.ResourcesRepository
import routes.DeepLinkRoutes
import routes.DialogRoutes

/**
 * The deep link joins purchasesIds and quantities with commas, so items at the same position pair
 * up. For example, ["a","b"] and [1,2] become "a,b" and "1,2". The last template argument is
 * always false.
 */
class SelectForRequestScreenDestinations(private val resourcesRepository: ResourcesRepository) {

    // region public methods

    fun selectForRequestDestination(
        orderId: String,
        purchasesIds: List<String>,
        quantities: List<Int>,
        exchangeAvailable: Boolean,
        refundAvailable: Boolean,
        repairAvailable: Boolean,
    ): GiftSelection = GiftSelection.Link(
        deepLinkRequest = Uri
            .parse(
                resourcesRepository.getStringWithArgs(
                    DeepLinkRoutes.requestRoute,
                    orderId,
                    purchasesIds.joinToString(","),
                    quantities.joinToString(","),
                    exchangeAvailable,
                    refundAvailable,
                    repairAvailable,
                    false,
                ),
            )
            .let(NavDeepLinkRequest.Builder.Companion::fromUri)
            .build(),
    )

    /**
     * purchaseItemId is stored under the same key that SelectForRequestFragment reads back from
     * the picker result.
     */
    fun quantityPicker(
        initial: Int,
        purchaseItemId: String,
    ): GiftSelection = GiftSelection.NavigateWithOptions(
        DialogRoutes.QUANTITY_PICKER,
        bundleOf(
            "initial" to initial,
            "purchaseItemId" to purchaseItemId,
        ),
        navOptions {
            // This keeps a second picker from being stacked when the picker destination is already
            // on top.
            launchSingleTop = true
        },
    )

    // endregion public methods
}
