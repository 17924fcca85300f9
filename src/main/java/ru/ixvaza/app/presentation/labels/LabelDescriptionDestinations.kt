/*
 * Builds the navigation commands for the label description sheet: one opens the pay-later screen
 * with a vertical slide animation, the other opens a link.
 */
package ru.ixvaza.app.presentation.labels

import androidx.navigation.navOptions
import navgraph.Destinations
import navigation.NavigationCommand
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.common.navigation.applySlideVerticalAnim

class LabelDescriptionDestinations {

    /**
     * The product and start info are handed to the pay-later destination unchanged, and only this
     * command sets navOptions, so only this screen slides in vertically.
     */
    fun payLater(
        product: ShortProduct,
        payLaterStartInfo: PayLaterStartInfo
    ) = NavigationCommand.Destination(
        destination = Destinations.payLater(
            product = product,
            payLaterStartInfo = payLaterStartInfo
        ),
        navOptions = navOptions { applySlideVerticalAnim() }
    )

    // The second flag is left at its default value
    fun urlDestination(url: String) = NavigationCommand.Destination(
        Destinations.openUrl(url, false, fromBottomSheet = true)
    )
}
